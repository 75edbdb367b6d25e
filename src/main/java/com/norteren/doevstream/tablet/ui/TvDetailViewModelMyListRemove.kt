/*
 * Removes this view model's content from a profile's synced list by content id, logging a warning
 * on failure.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.SafeLog

internal suspend fun TvDetailViewModel.removeFromMyList(profileId: String) {
    myListSyncRepo.remove(profileId, contentId).onFailure { e ->
        SafeLog.w("MyListSync", "Remove failed: " + e.message)
    }
}

/*
 * Removes a content item from a profile's synced list by its id alone.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.ui.model.ContentItem

internal suspend fun DetailViewModel.removeFromMyListFor(profileId: String, item: ContentItem) {
    // A failed removal is logged and swallowed, so callers receive no signal that it failed.
    myListSyncRepo.remove(profileId, item.id).getOrElse { e ->
        SafeLog.e("MyListSync", "Remove failed: ${e.message}")
    }
}

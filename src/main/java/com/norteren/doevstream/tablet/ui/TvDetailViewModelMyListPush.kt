/*
 * Pushes this view model's content to a profile's synced list, logging a warning when the push
 * fails.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.model.MetaFull

internal suspend fun TvDetailViewModel.pushToMyList(profileId: String, meta: MetaFull) {
    // The ids come from the view model and the title and poster from meta; a null poster is sent
    // as an empty string.
    myListSyncRepo
            .push(profileId, contentId, contentType, meta.name, meta.poster ?: "")
            .onFailure { e -> SafeLog.w("MyListSync", "Push failed: " + e.message) }
}

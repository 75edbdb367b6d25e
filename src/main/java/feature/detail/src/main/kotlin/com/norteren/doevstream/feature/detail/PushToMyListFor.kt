/*
 * Pushes a content item's id, type, name and poster to the synced list for a profile.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.ui.model.ContentItem

internal suspend fun DetailViewModel.pushToMyListFor(profileId: String, item: ContentItem) {
    // A failed push is only logged; the error is not rethrown, so callers carry on as if the push
    // had succeeded.
    myListSyncRepo.push(profileId, item.id, item.type, item.name, item.poster).getOrElse { e ->
        SafeLog.e("MyListSync", "Push failed: ${e.message}")
    }
}

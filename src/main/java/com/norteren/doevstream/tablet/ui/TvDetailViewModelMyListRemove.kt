package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.SafeLog
import unnamed.Errors

/**
 * A failed removal is only reported, never rethrown, so the caller goes on as if it had worked.
 */
private suspend fun TvDetailViewModel.removeFromMyList(profileId: String) {
    myListSyncRepo.remove(profileId, contentId).onFailure { e ->
        Errors.report("Remove failed: ", e.message, SafeLog, "MyListSync")
    }
}

package com.norteren.doevstream.core.database.repository

import com.norteren.doevstream.core.database.dao.WatchPositionDao
import com.norteren.doevstream.core.database.entity.WatchPositionEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider

/**
 * Every call except clearAllForProfile is scoped to the current profile.
 */
class WatchPositionRepository(
    private val dao: WatchPositionDao,
    private val currentProfile: CurrentProfileProvider,
) {

    // No current profile ⇒ no position: the call is skipped, and nothing is
    // saved or deleted without a profile.
    suspend fun getPosition(contentId: String): WatchPositionEntity? {
        val profileId = currentProfile.currentId() ?: return null
        return dao.getPosition(profileId, contentId)
    }

    suspend fun savePosition(entity: WatchPositionEntity) {
        val profileId = currentProfile.currentId() ?: return
        // The caller's profileId is always replaced with the current profile's id, so an entity
        // can't be saved under another profile.
        dao.savePosition(entity.copy(profileId = profileId))
    }

    suspend fun deletePosition(contentId: String) {
        val profileId = currentProfile.currentId() ?: return
        dao.deletePosition(profileId, contentId)
    }

    // Targets an explicit profile rather than the current one.
    suspend fun clearAllForProfile(profileId: String) {
        // No current-profile check here, so this works even when no profile is active.
        dao.clearAll(profileId)
    }
}

/*
 * Stores which addon each profile prefers as the stream source for a piece of content. Every call
 * pairs the content id with the current profile's id before reaching the DAO. With no active
 * profile, get returns null, and set and clear do nothing.
 */
package com.norteren.doevstream.core.database.repository

import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao
import com.norteren.doevstream.core.database.entity.PreferredStreamSourceEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider

class PreferredStreamSourceRepository(
    private val dao: PreferredStreamSourceDao,
    private val currentProfile: CurrentProfileProvider,
) {

    suspend fun get(contentId: String): PreferredStreamSourceEntity? {
        val profileId = currentProfile.currentId() ?: return null
        return dao.get(profileId, contentId)
    }

    /**
     * The entity is built here, so its profile id always comes from the provider. Whether an
     * existing row is replaced depends on the DAO's set.
     */
    suspend fun set(contentId: String, addonId: String, addonName: String) {
        val profileId = currentProfile.currentId() ?: return
        dao.set(
            PreferredStreamSourceEntity(
                contentId = contentId,
                addonId = addonId,
                addonName = addonName,
                profileId = profileId,
            ),
        )
    }

    suspend fun clear(contentId: String) {
        val profileId = currentProfile.currentId() ?: return
        dao.clear(profileId, contentId)
    }
}

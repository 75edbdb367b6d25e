/*
 * Scopes watch-history reads and writes to a profile before handing them to the DAO. Flow methods
 * follow the profile flow through flatMapLatest, so a profile switch cancels the old query and
 * starts one for the new id. A null profile yields an empty list or null. Suspend methods read the
 * current id once per call and return null or do nothing when no profile is set.
 */
package com.norteren.doevstream.core.database.repository

import com.norteren.doevstream.core.database.dao.WatchHistoryDao
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class WatchHistoryRepository(
    private val dao: WatchHistoryDao,
    private val currentProfile: CurrentProfileProvider
) {
    /**
     * The limit passes to the DAO unchanged, so getRecent() asks for up to 20 rows of the current
     * profile.
     */
    fun getRecent(limit: Int = 20): Flow<List<WatchHistoryEntity>> =
        currentProfile.flow().flatMapLatest { profileId ->
            if (profileId == null) flowOf(emptyList())
            else dao.getRecentHistory(profileId, limit)
        }

    fun getAll(): Flow<List<WatchHistoryEntity>> =
        currentProfile.flow().flatMapLatest { profileId ->
            if (profileId == null) flowOf(emptyList())
            else dao.getAllHistory(profileId)
        }

    fun getByIdFlow(id: String): Flow<WatchHistoryEntity?> =
        currentProfile.flow().flatMapLatest { profileId ->
            if (profileId == null) flowOf(null)
            else dao.getByIdFlow(profileId, id)
        }

    suspend fun getById(id: String): WatchHistoryEntity? {
        val profileId = currentProfile.currentId() ?: return null
        return dao.getById(profileId, id)
    }

    // The LIKE pattern also matches entries whose id is scoped under this content ("<id>:...").
    suspend fun getMostRecentForContent(id: String): WatchHistoryEntity? {
        val profileId = currentProfile.currentId() ?: return null
        return dao.getMostRecentForContent(profileId, id, "$id:%")
    }

    fun getMostRecentForContentFlow(id: String): Flow<WatchHistoryEntity?> =
        currentProfile.flow().flatMapLatest { profileId ->
            if (profileId == null) flowOf(null)
            else dao.getMostRecentForContentFlow(profileId, id, "$id:%")
        }

    suspend fun save(item: WatchHistoryEntity) {
        val profileId = currentProfile.currentId() ?: return
        // The copy overwrites any profileId the caller set, so the item is stored under the active
        // profile.
        dao.insert(item.copy(profileId = profileId))
    }

    suspend fun updateProgress(id: String, progressMs: Long) {
        val profileId = currentProfile.currentId() ?: return
        dao.updateProgress(profileId, id, progressMs)
    }

    suspend fun delete(id: String) {
        val profileId = currentProfile.currentId() ?: return
        dao.deleteById(profileId, id)
    }

    suspend fun clearAll() {
        val profileId = currentProfile.currentId() ?: return
        dao.clearAll(profileId)
    }

    /**
     * Unlike clearAll, this ignores the current profile and clears the given one, so it works even
     * with no active profile.
     */
    suspend fun clearAllForProfile(profileId: String) {
        dao.clearAll(profileId)
    }

    suspend fun applyBatch(upserts: List<WatchHistoryEntity>, deleteIds: List<String>) {
        val profileId = currentProfile.currentId() ?: return
        // An empty batch makes no DAO call. Upserts are restamped with the active profile, as in
        // save.
        if (upserts.isEmpty() && deleteIds.isEmpty()) return
        dao.applyPlaybackSync(
            profileId = profileId,
            upserts = upserts.map { it.copy(profileId = profileId) },
            deleteIds = deleteIds
        )
    }
}

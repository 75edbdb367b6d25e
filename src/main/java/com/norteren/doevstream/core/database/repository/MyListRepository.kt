/*
 * Keeps a saved list separate for each profile. Reads follow the provider's profile flow and
 * switch to the new profile's rows when it changes. One-shot calls read the current id and return
 * null or do nothing when no profile is active.
 */
package com.norteren.doevstream.core.database.repository

import com.norteren.doevstream.core.database.dao.MyListDao
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class MyListRepository(
    @PublishedApi internal val dao: MyListDao,
    private val currentProfile: CurrentProfileProvider,
) {

    /**
     * flatMapLatest cancels the previous profile's query when the id changes, so a stale list is
     * never emitted. A null id emits one empty list.
     */
    fun getAll(): Flow<List<MyListEntity>> =
        currentProfile.flow().flatMapLatest { id ->
            if (id == null) flowOf(emptyList()) else dao.getAll(id)
        }

    suspend fun getById(id: String): MyListEntity? {
        val profileId = currentProfile.currentId() ?: return null
        return dao.getById(profileId, id)
    }

    fun isInList(id: String): Flow<Boolean> =
        currentProfile.flow().flatMapLatest { profileId ->
            if (profileId == null) flowOf(false) else dao.isInList(profileId, id)
        }

    suspend fun add(item: MyListEntity) {
        val profileId = currentProfile.currentId() ?: return
        // The copy overwrites any profileId the caller set, so an item always lands under the
        // active profile.
        dao.insert(item.copy(profileId = profileId))
    }

    suspend fun remove(id: String) {
        val profileId = currentProfile.currentId() ?: return
        dao.deleteById(profileId, id)
    }

    suspend fun clearAll() {
        val profileId = currentProfile.currentId() ?: return
        dao.clearAll(profileId)
    }

    /**
     * Ignores the active profile and clears whichever id is passed.
     */
    suspend fun clearAllForProfile(profileId: String) {
        dao.clearAll(profileId)
    }
}

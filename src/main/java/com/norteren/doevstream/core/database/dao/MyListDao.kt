/*
 * Declares Room access to a per-profile saved list in which every query and delete is limited to
 * one profile_id. getAll and isInList return Flows, so observers receive new results as the table
 * changes, while the other members are one-shot suspend calls. getAll lists items newest added
 * first.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.MyListEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MyListDao {

    @Query("SELECT * FROM my_list WHERE profile_id = :profileId ORDER BY added_at DESC")
    fun getAll(profileId: String): Flow<List<MyListEntity>>

    /**
     * An id is matched only together with its profile; LIMIT 1 returns at most one row, or null
     * when the profile has no such item.
     */
    @Query("SELECT * FROM my_list WHERE id = :id AND profile_id = :profileId LIMIT 1")
    suspend fun getById(profileId: String, id: String): MyListEntity?

    @Query("SELECT EXISTS(SELECT profile_id FROM my_list WHERE id = :id AND profile_id = :profileId)")
    fun isInList(profileId: String, id: String): Flow<Boolean>

    /**
     * Inserting an item that conflicts with an existing row replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: MyListEntity)

    @Query("DELETE FROM my_list WHERE id = :id AND profile_id = :profileId")
    suspend fun deleteById(profileId: String, id: String)

    /**
     * Rows whose trakt_synced flag is unset are treated as not yet pushed to the remote store.
     */
    @Query("SELECT * FROM my_list WHERE profile_id = :profileId AND trakt_synced = 0")
    suspend fun getUnsynced(profileId: String): List<MyListEntity>

    /**
     * Removes only the given profile's rows; other profiles' lists stay untouched.
     */
    @Query("DELETE FROM my_list WHERE profile_id = :profileId")
    suspend fun clearAll(profileId: String)
}

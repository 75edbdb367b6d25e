/*
 * Declares suspend reads, replacing saves and deletes of stored playback positions, keyed by
 * profile_id and content_id.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.WatchPositionEntity

@Dao
interface WatchPositionDao {
    /**
     * Returns null when no row matches both the profile and the content id.
     */
    @Query("SELECT * FROM watch_positions WHERE profile_id = :profileId AND content_id = :id")
    suspend fun getPosition(profileId: String, id: String): WatchPositionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePosition(entity: WatchPositionEntity)

    @Query("DELETE FROM watch_positions WHERE profile_id = :profileId AND content_id = :id")
    suspend fun deletePosition(profileId: String, id: String)

    /**
     * Removes every stored position for one profile, leaving other profiles untouched.
     */
    @Query("DELETE FROM watch_positions WHERE profile_id = :profileId")
    suspend fun clearAll(profileId: String)
}

/*
 * Reads, writes and removes the stream source preferred for a content id within a profile.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.PreferredStreamSourceEntity

@Dao
interface PreferredStreamSourceDao {

    @Query(
        "SELECT * FROM preferred_stream_source WHERE profile_id = :profileId AND content_id = :contentId LIMIT 1",
    )
    /**
     * LIMIT 1 returns the first matching row, or null when none is stored.
     */
    suspend fun get(profileId: String, contentId: String): PreferredStreamSourceEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun set(entity: PreferredStreamSourceEntity)

    /**
     * Remove a preferência de um conteúdo específico.
     */
    @Query(
        "DELETE FROM preferred_stream_source WHERE profile_id = :profileId AND content_id = :contentId",
    )
    /**
     * When no preference is stored, nothing is removed and no error is raised.
     */
    suspend fun clear(profileId: String, contentId: String)
}

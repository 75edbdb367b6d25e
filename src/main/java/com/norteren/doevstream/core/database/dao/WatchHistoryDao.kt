/*
 * Declares the watch-history queries, all scoped by profile_id. Two list queries and two
 * single-row lookups return Flow, so observers see later table changes; the rest are suspend
 * calls. Inserts replace clashing rows. updateProgress marks a row unsynced by setting
 * trakt_synced to 0, and getUnsynced reads those rows back. applyPlaybackSync groups upserts and
 * deletes into one transaction.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchHistoryDao {

    /**
     * Leaves out rows with no last_watched and rows at least 98% played, while duration_ms = 0
     * keeps rows of unknown length. The division is integer: 5880 of 6000 ms gives 98 and is
     * hidden, while 5879 gives 97 and is kept.
     */
    @Query(
        "SELECT * FROM watch_history " +
            "WHERE profile_id = :profileId " +
            "AND last_watched > 0 " +
            "AND (duration_ms = 0 OR progress_ms * 100 / duration_ms < 98) " +
            "ORDER BY last_watched DESC LIMIT :limit"
    )
    /**
     * limit falls back to 20 when callers leave it out.
     */
    fun getRecentHistory(profileId: String, limit: Int = 20): Flow<List<WatchHistoryEntity>>

    @Query("SELECT * FROM watch_history WHERE profile_id = :profileId AND last_watched > 0 ORDER BY last_watched DESC")
    fun getAllHistory(profileId: String): Flow<List<WatchHistoryEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: WatchHistoryEntity)

    @Query("SELECT * FROM watch_history WHERE profile_id = :profileId AND id = :id LIMIT 1")
    suspend fun getById(profileId: String, id: String): WatchHistoryEntity?

    @Query("SELECT * FROM watch_history WHERE profile_id = :profileId AND id = :id LIMIT 1")
    fun getByIdFlow(profileId: String, id: String): Flow<WatchHistoryEntity?>

    /**
     * Returns the most recently watched entry whose id equals [exactId] or matches [prefixPattern].
     */
    @Query(
        """
        SELECT * FROM watch_history
        WHERE profile_id = :profileId AND (id = :exactId OR id LIKE :prefixPattern)
        ORDER BY last_watched DESC LIMIT 1
        """
    )
    /**
     * prefixPattern goes to LIKE as given, so the caller must include any % wildcard. Among the
     * exact and prefix matches, the newest last_watched wins.
     */
    suspend fun getMostRecentForContent(profileId: String, exactId: String, prefixPattern: String): WatchHistoryEntity?

    /** Flow variant of [getMostRecentForContent]. */
    @Query(
        """
        SELECT * FROM watch_history
        WHERE profile_id = :profileId AND (id = :exactId OR id LIKE :prefixPattern)
        ORDER BY last_watched DESC LIMIT 1
        """
    )
    fun getMostRecentForContentFlow(profileId: String, exactId: String, prefixPattern: String): Flow<WatchHistoryEntity?>

    @Query("DELETE FROM watch_history WHERE profile_id = :profileId")
    suspend fun clearAll(profileId: String)

    @Query("DELETE FROM watch_history WHERE profile_id = :profileId AND id = :id")
    suspend fun deleteById(profileId: String, id: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<WatchHistoryEntity>)

    /**
     * Only changes an existing row, and inserts nothing when no row matches. Setting trakt_synced
     * back to 0 makes the row show up in getUnsynced again.
     */
    @Query("UPDATE watch_history SET progress_ms = :progressMs, last_watched = :timestamp, trakt_synced = 0 WHERE profile_id = :profileId AND id = :id")
    suspend fun updateProgress(profileId: String, id: String, progressMs: Long, timestamp: Long = System.currentTimeMillis())

    @Query("SELECT * FROM watch_history WHERE profile_id = :profileId AND last_watched > 0 AND trakt_synced = 0 ORDER BY last_watched DESC")
    suspend fun getUnsynced(profileId: String): List<WatchHistoryEntity>

    /**
     * Upserts run before deletions, so an id in both lists ends up deleted. The transaction makes
     * the whole batch apply together or not at all. An empty upsert list skips the insert call.
     */
    @Transaction
    suspend fun applyPlaybackSync(
        profileId: String,
        upserts: List<WatchHistoryEntity>,
        deleteIds: List<String>,
    ) {
        if (upserts.isNotEmpty()) insertAll(upserts)
        deleteIds.forEach { deleteById(profileId, it) }
    }
}

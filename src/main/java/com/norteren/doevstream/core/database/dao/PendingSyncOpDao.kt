/*
 * Declares the queue of pending sync operations. Due rows are fetched with pending, failed
 * attempts are rescheduled with updateRetry, finished ones are dropped with delete, and old ones
 * are pruned with deleteStale.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.PendingSyncOpEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingSyncOpDao {

    /**
     * Retorna até [limit] operações cujo `next_attempt_at <= now`, ordenadas por id.
     */
    @Query(
        "SELECT * FROM pending_sync_ops WHERE next_attempt_at <= :now ORDER BY id ASC LIMIT :limit",
    )
    suspend fun pending(now: Long, limit: Int): List<PendingSyncOpEntity>

    /**
     * ABORT makes an insert whose id already exists fail instead of overwriting the row. The
     * returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(op: PendingSyncOpEntity): Long

    @Query(
        "UPDATE pending_sync_ops SET attempts = :attempts, last_error = :error, next_attempt_at = :nextAttemptAt WHERE id = :id",
    )
    /**
     * Overwrites attempts, last_error and next_attempt_at together. Passing null for error clears
     * last_error.
     */
    suspend fun updateRetry(id: Long, attempts: Int, error: String?, nextAttemptAt: Long)

    @Query("DELETE FROM pending_sync_ops WHERE id = :id")
    suspend fun delete(id: Long)

    /** Remove operações criadas antes de `cutoff`; retorna o número de linhas removidas. */
    @Query("DELETE FROM pending_sync_ops WHERE created_at < :cutoff")
    suspend fun deleteStale(cutoff: Long): Int

    @Query("DELETE FROM pending_sync_ops")
    suspend fun clearAll()

    @Query("SELECT COUNT(*) FROM pending_sync_ops")
    fun countFlow(): Flow<Int>
}

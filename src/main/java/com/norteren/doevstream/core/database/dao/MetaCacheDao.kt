/*
 * Declares Room access to a metadata cache in which each row expires at cached_at plus ttl. Reads
 * either honour that expiry or ignore it, and deletes either purge expired rows or empty the
 * table.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.MetaCacheEntity

@Dao
interface MetaCacheDao {
    /**
     * Validity is strict: with cached_at 1000, ttl 500 and now 1500, the sum equals now, so
     * getValid returns null while clearExpired, which uses a strict less-than, keeps the row.
     */
    @Query("SELECT * FROM meta_cache WHERE id = :id AND (cached_at + ttl) > :now")
    suspend fun getValid(id: String, now: Long = System.currentTimeMillis()): MetaCacheEntity?

    @Query("SELECT * FROM meta_cache WHERE id = :id")
    suspend fun getAnyMeta(id: String): MetaCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(cache: MetaCacheEntity)

    @Query("DELETE FROM meta_cache WHERE (cached_at + ttl) < :now")
    suspend fun clearExpired(now: Long = System.currentTimeMillis())

    @Query("DELETE FROM meta_cache")
    suspend fun clearAll()
}

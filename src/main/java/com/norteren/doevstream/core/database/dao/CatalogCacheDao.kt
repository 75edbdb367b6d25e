/*
 * Stores JSON text under a string key, together with the time it was cached and a time-to-live.
 * Rows can be read back only while fresh or regardless of age.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.CatalogCacheEntity

@Dao
interface CatalogCacheDao {
    /**
     * A row counts as valid while cached_at + ttl is strictly greater than now. For example,
     * cached_at 1000 with ttl 500 is valid for now up to 1499.
     */
    @Query("SELECT * FROM catalog_cache WHERE key = :key AND (cached_at + ttl) > :now")
    suspend fun getValid(key: String, now: Long = System.currentTimeMillis()): CatalogCacheEntity?

    @Query("SELECT * FROM catalog_cache WHERE key = :key")
    suspend fun getAny(key: String): CatalogCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(cache: CatalogCacheEntity)

    /**
     * The test is strict less-than, so a row whose cached_at + ttl equals now exactly is neither
     * returned by getValid nor deleted here.
     */
    @Query("DELETE FROM catalog_cache WHERE (cached_at + ttl) < :now")
    suspend fun clearExpired(now: Long = System.currentTimeMillis())

    @Query("DELETE FROM catalog_cache")
    suspend fun clearAll()
}

/*
 * Declares Room access to a content rating cache in which a row counts as usable only when its
 * version equals the requested one and its cached_at is at or after a cutoff, and clearStale
 * removes exactly the rows that fail that test.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norteren.doevstream.core.database.entity.ContentRatingCacheEntity

@Dao
interface ContentRatingCacheDao {
    /**
     * Both bounds are inclusive on the kept side: with version 3 and minCachedAt 1000, a version 3
     * row cached at 1000 is returned, while one cached at 999 or stored under version 2 is not.
     */
    @Query("SELECT * FROM content_rating_cache WHERE version = :version AND cached_at >= :minCachedAt")
    suspend fun getValid(version: Int, minCachedAt: Long): List<ContentRatingCacheEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ContentRatingCacheEntity)

    @Query("DELETE FROM content_rating_cache WHERE version != :version OR cached_at < :minCachedAt")
    suspend fun clearStale(version: Int, minCachedAt: Long)
}

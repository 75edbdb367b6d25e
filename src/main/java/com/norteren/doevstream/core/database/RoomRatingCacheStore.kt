package com.norteren.doevstream.core.database

import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao
import com.norteren.doevstream.core.database.entity.ContentRatingCacheEntity
import com.norteren.doevstream.core.network.RatingCacheEntry
import com.norteren.doevstream.core.network.RatingCacheStore
import javax.inject.Inject

class RoomRatingCacheStore @Inject constructor(
    private val dao: ContentRatingCacheDao,
) : RatingCacheStore {
    /**
     * The stale-entry cleanup runs first, then the valid rows are read and mapped field by field
     * into RatingCacheEntry. The version column is dropped in that mapping.
     */
    override suspend fun loadAll(): List<RatingCacheEntry> {
        // Entries older than 30 days are stale; cache version is 1.
        val cutoffMs = System.currentTimeMillis() - 2592000000L
        dao.clearStale(1, cutoffMs)
        return dao.getValid(1, cutoffMs).map {
            RatingCacheEntry(
                imdbId = it.imdbId,
                tmdbId = it.tmdbId,
                mediaType = it.mediaType,
                cert = it.cert,
                cachedAt = it.cachedAt,
            )
        }
    }

    /**
     * Version is hard-coded to 1, the same literal that loadAll passes to both DAO calls, so
     * change all three together.
     */
    override suspend fun save(entry: RatingCacheEntry) {
        dao.insert(
            ContentRatingCacheEntity(
                imdbId = entry.imdbId,
                tmdbId = entry.tmdbId,
                mediaType = entry.mediaType,
                cert = entry.cert,
                cachedAt = entry.cachedAt,
                version = 1,
            ),
        )
    }
}

package com.norteren.doevstream.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cache entry for content ratings, keyed by IMDb ID.
 */
@Entity(tableName = "content_rating_cache")
data class ContentRatingCacheEntity(
    @PrimaryKey val imdbId: String,
    val tmdbId: Int?,
    val mediaType: String?,
    val cert: String,
    val cachedAt: Long,
    val version: Int,
)

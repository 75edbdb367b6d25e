package com.norteren.doevstream.core.network

/** A single cached cert lookup. */
data class RatingCacheEntry(
    val imdbId: String,
    val tmdbId: Int?,
    val mediaType: String?,
    val cert: String,
    val cachedAt: Long = System.currentTimeMillis(),
)

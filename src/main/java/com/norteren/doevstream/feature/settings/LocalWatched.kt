/*
 * Records one watched title, with optional season, episode and last-watched time.
 */
package com.norteren.doevstream.feature.settings

data class LocalWatched(
    val imdbId: String,
    val isMovie: Boolean,
    val season: Int?,
    val episode: Int?,
    val lastWatchedAt: String?,
)

package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of trakt_watched: a watched movie, or episode (with season and episode), of one profile. */
@Serializable
data class RemoteTraktWatched(
    @SerialName("user_id") val userId: String,
    @SerialName("profile_id") val profileId: String,
    @SerialName("imdb_id") val imdbId: String,
    @SerialName("content_type") val contentType: String,
    val season: Int? = null,
    val episode: Int? = null,
    @SerialName("last_watched_at") val lastWatchedAt: String? = null,
    val plays: Int = 1,
)

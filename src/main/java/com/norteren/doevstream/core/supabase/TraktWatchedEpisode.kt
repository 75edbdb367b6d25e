/*
 * Serializable watched-episode record keyed by imdb_id; season and episode default to null when
 * omitted.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TraktWatchedEpisode(
    @SerialName("imdb_id") val imdbId: String,
    val season: Int? = null,
    val episode: Int? = null,
)

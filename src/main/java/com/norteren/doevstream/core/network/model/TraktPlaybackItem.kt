/*
 * Paused-playback entry with an id, a progress value, a type string and an optional paused_at
 * time; movie, show and episode each default to null, so callers must null-check whichever one
 * they read.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktPlaybackItem(
    @SerializedName("id")
    val id: Long,
    @SerializedName("progress")
    val progress: Double,
    @SerializedName("type")
    val type: String,
    @SerializedName("movie")
    val movie: TraktMediaItem? = null,
    @SerializedName("show")
    val show: TraktMediaItem? = null,
    @SerializedName("episode")
    val episode: TraktEpisodeItem? = null,
    @SerializedName("paused_at")
    val pausedAt: String? = null,
)

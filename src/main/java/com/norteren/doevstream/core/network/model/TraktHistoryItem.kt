package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

// ─── History types ────────────────────────────────────────────────────────────

data class TraktHistoryItem(
    @SerializedName("id") val id: Long,
    @SerializedName("type") val type: String,
    @SerializedName("movie") val movie: TraktMediaItem? = null,
    @SerializedName("show") val show: TraktMediaItem? = null,
    @SerializedName("episode") val episode: TraktEpisodeItem? = null,
    @SerializedName("watched_at") val watchedAt: String? = null
)

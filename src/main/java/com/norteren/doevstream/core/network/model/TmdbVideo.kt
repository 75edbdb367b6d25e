package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** A video of a movie or show; key is the YouTube id when site is "YouTube". */
data class TmdbVideo(
    @SerializedName("key") val key: String = "",
    @SerializedName("site") val site: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("size") val size: Int = 0,
    @SerializedName("official") val official: Boolean = false
)

/** Body of /movie/{id}/videos and /tv/{id}/videos. */
data class TmdbVideosResponse(
    @SerializedName("results") val results: List<TmdbVideo> = emptyList()
)

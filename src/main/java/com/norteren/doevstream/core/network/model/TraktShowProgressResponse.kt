/*
 * Holds one show's watch progress as Gson reads it from the annotated JSON keys. Every parameter
 * has a default, so Kotlin gives the class a no-arg constructor and Gson leaves absent keys at 0
 * or null. Timestamps stay as raw strings.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktShowProgressResponse(
    @SerializedName("aired") val aired: Int = 0,
    @SerializedName("completed") val completed: Int = 0,
    @SerializedName("last_watched_at") val lastWatchedAt: String? = null,
    @SerializedName("reset_at") val resetAt: String? = null,
    @SerializedName("next_episode") val nextEpisode: TraktProgressEpisode? = null,
    @SerializedName("last_episode") val lastEpisode: TraktProgressEpisode? = null,
    @SerializedName("seasons") val seasons: List<TraktProgressSeason>? = null
)

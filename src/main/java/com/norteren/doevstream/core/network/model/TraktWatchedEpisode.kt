/*
 * One watched episode: its number within a season, its play count and an optional last-watched
 * timestamp string.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktWatchedEpisode(
    val number: Int,
    val plays: Int,
    @SerializedName("last_watched_at") val lastWatchedAt: String?,
)

/*
 * One watched show: its total plays, its last-watched string and the show, with an optional
 * breakdown nested as seasons, then episodes.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktWatchedShowResponse(
    val plays: Int,
    @SerializedName("last_watched_at") val lastWatchedAt: String?,
    val show: TraktMediaItem,
    val seasons: List<TraktWatchedSeason>? = null,
)

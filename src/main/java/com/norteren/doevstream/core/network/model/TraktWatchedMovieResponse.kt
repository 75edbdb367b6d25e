/*
 * One watched-movie entry: its play count, its last-watched time as an unparsed string, and the
 * movie itself.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktWatchedMovieResponse(
    val plays: Int,
    @SerializedName("last_watched_at") val lastWatchedAt: String?,
    val movie: TraktMediaItem,
)

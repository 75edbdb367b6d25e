/*
 * One watchlist entry; type is a raw string, movie and show are each nullable, and listedAt is an
 * unparsed timestamp string.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktWatchlistItem(
    @SerializedName("type") val type: String,
    @SerializedName("movie") val movie: TraktMediaItem? = null,
    @SerializedName("show") val show: TraktMediaItem? = null,
    @SerializedName("listed_at") val listedAt: String? = null,
)

/*
 * Gson model pairing one episode with its show, plus an air time that may be null.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktCalendarShow(
    @SerializedName("first_aired") val firstAired: String?,
    @SerializedName("episode") val episode: TraktEpisodeItem,
    @SerializedName("show") val show: TraktMediaItem
)

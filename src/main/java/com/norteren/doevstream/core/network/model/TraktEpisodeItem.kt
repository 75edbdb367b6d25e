/*
 * Gson model identifying an episode by season, number and ids, with a title that may be null.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktEpisodeItem(
    @SerializedName("season") val season: Int,
    @SerializedName("number") val number: Int,
    @SerializedName("title") val title: String? = null,
    @SerializedName("ids") val ids: TraktIds
)

/*
 * Gson model of an episode number and an optional watch time.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktHistoryEpisode(
    val number: Int,
    @SerializedName("watched_at") val watchedAt: String? = null
)

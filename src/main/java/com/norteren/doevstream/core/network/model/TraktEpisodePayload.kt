/*
 * Episode reference whose ids may be null and whose season and number default to 0.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktEpisodePayload(
    @SerializedName("ids") val ids: TraktIds? = null,
    @SerializedName("season") val season: Int = 0,
    @SerializedName("number") val number: Int = 0
)

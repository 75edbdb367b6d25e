/*
 * Title, optional year and ids for a show or movie, mapped from JSON by Gson.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktMediaItem(
    @SerializedName("title")
    val title: String,
    @SerializedName("year")
    val year: Int? = null,
    @SerializedName("ids")
    val ids: TraktIds,
)

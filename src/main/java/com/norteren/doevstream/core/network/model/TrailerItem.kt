package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** A meta's trailer entry: a YouTube id given as source (trailers) or ytId (trailerStreams). */
data class TrailerItem(
    @SerializedName("source") val source: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("ytId") val ytId: String? = null
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** Body of /stream/{type}/{id}.json. */
data class StreamResponse(
    @SerializedName("streams") val streams: List<StreamObject> = emptyList()
)

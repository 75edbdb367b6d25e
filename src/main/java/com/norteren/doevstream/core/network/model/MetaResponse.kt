package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** Body of /meta/{type}/{id}.json; meta is null when the addon has no entry for the id. */
data class MetaResponse(
    @SerializedName("meta") val meta: MetaFull? = null
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** Body of /catalog/{type}/{id}.json. */
data class CatalogResponse(
    @SerializedName("metas") val metas: List<MetaPreview> = emptyList()
)

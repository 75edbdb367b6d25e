package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** One entry of a manifest's catalogs: a catalog id per content type, with its extra properties. */
data class CatalogDefinition(
    @SerializedName("type") val type: String = "",
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("extra") val extra: List<CatalogExtra> = emptyList()
)

/** An extra property a catalog accepts (search, genre, skip); a required one must always be given. */
data class CatalogExtra(
    @SerializedName("name") val name: String = "",
    @SerializedName("isRequired") val isRequired: Boolean = false,
    @SerializedName("options") val options: List<String>? = null
)

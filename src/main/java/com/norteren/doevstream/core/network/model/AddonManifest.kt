package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * An addon's manifest.json (Stremio addon protocol). Every field has a default, so Gson keeps the
 * defaults for keys the addon leaves out.
 */
data class AddonManifest(
    @SerializedName("id") val id: String = "",
    @SerializedName("version") val version: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("background") val background: String? = null,
    @SerializedName("types") val types: List<String> = emptyList(),
    @SerializedName("resources") val resources: List<String> = emptyList(),
    @SerializedName("catalogs") val catalogs: List<CatalogDefinition> = emptyList(),
    @SerializedName("idPrefixes") val idPrefixes: List<String>? = null,
    @SerializedName("behaviorHints") val behaviorHints: ManifestBehaviorHints? = null
)

/** The manifest's behaviorHints; adult marks an addon whose catalogs are adult content. */
data class ManifestBehaviorHints(
    @SerializedName("adult") val adult: Boolean = false,
    @SerializedName("configurable") val configurable: Boolean = false
)

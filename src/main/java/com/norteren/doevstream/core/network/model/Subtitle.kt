/*
 * Gson maps one subtitle's JSON id, url and lang keys onto three strings.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class Subtitle(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String,
    @SerializedName("lang") val lang: String
)

/*
 * Pairs a country code, read from iso_3166_1, with a rating string.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TmdbContentRating(
    @SerializedName("iso_3166_1") val country: String = "",
    @SerializedName("rating") val rating: String = ""
)

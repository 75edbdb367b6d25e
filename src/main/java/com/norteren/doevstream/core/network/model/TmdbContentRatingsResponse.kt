/*
 * Holds an id and its per-country rating list, defaulting to 0 and empty.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TmdbContentRatingsResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("results") val results: List<TmdbContentRating> = emptyList()
)

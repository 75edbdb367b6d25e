/*
 * Maps one entry of a TMDB combined credits list.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * Both the title/name pair and the releaseDate/firstAirDate pair are nullable, so a reader must
 * check each; mediaType defaults to an empty string and popularity to 0.0.
 */
data class TmdbCombinedCreditItem(
    @SerializedName("id") val id: Int,
    @SerializedName("media_type") val mediaType: String = "",
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("first_air_date") val firstAirDate: String? = null,
    @SerializedName("popularity") val popularity: Double = 0.0
)

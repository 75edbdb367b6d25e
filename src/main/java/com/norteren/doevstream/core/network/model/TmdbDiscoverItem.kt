package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/**
 * A movie or show in a TMDB result list (discover, trending, now playing, recommendations, find).
 * Movies carry title and releaseDate, shows name and firstAirDate.
 */
data class TmdbDiscoverItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("first_air_date") val firstAirDate: String? = null,
    @SerializedName("vote_average") val voteAverage: Double? = null,
    @SerializedName("adult") val adult: Boolean = false
)

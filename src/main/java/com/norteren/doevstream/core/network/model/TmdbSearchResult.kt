package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** One hit of /search/multi; mediaType is "movie", "tv" or "person". */
data class TmdbSearchResult(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("media_type") val mediaType: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("first_air_date") val firstAirDate: String? = null
)

/** Body of /search/multi. */
data class TmdbSearchResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("results") val results: List<TmdbSearchResult> = emptyList()
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** Body of /movie/{id}/release_dates: the release dates per country. */
data class TmdbReleaseDatesResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("results") val results: List<TmdbReleaseDateCountry> = emptyList()
)

/** One country's releases; country is the ISO 3166-1 code. */
data class TmdbReleaseDateCountry(
    @SerializedName("iso_3166_1") val country: String = "",
    @SerializedName("release_dates") val releaseDates: List<TmdbReleaseDate> = emptyList()
)

/** One release; certification is blank when the release has none. */
data class TmdbReleaseDate(
    @SerializedName("certification") val certification: String = "",
    @SerializedName("type") val type: Int = 0
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/** A full meta object (Stremio /meta), with its episodes in videos and its trailers. */
data class MetaFull(
    @SerializedName("id") val id: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("posterShape") val posterShape: String? = null,
    @SerializedName("background") val background: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("releaseInfo") val releaseInfo: String? = null,
    @JsonAdapter(YearAdapter::class) @SerializedName("year") val year: Int? = null,
    @SerializedName("imdbRating") val imdbRating: String? = null,
    @SerializedName("runtime") val runtime: String? = null,
    @SerializedName("trailer") val trailer: String? = null,
    @SerializedName("genres") val genres: List<String>? = null,
    @SerializedName("cast") val cast: List<String>? = null,
    @SerializedName("director") val director: List<String>? = null,
    @SerializedName("writer") val writer: List<String>? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("awards") val awards: String? = null,
    @SerializedName("website") val website: String? = null,
    @SerializedName("videos") val videos: List<Episode>? = null,
    @SerializedName("trailers") val trailers: List<TrailerItem> = emptyList(),
    @SerializedName("trailerStreams") val trailerStreams: List<TrailerItem> = emptyList()
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** One entry of a meta's videos: an episode with its season, number and air date. */
data class Episode(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("season") val season: Int = 0,
    @SerializedName("episode") val episode: Int = 0,
    @SerializedName("released") val released: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("thumbnail") val thumbnail: String? = null
)

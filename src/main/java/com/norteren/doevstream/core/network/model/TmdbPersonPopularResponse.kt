package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** One page of people (/person/popular, /search/person). */
data class TmdbPersonPopularResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("results") val results: List<TmdbPerson> = emptyList()
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** One page of a TMDB movie or show list. */
data class TmdbDiscoverResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("results") val results: List<TmdbDiscoverItem> = emptyList(),
    @SerializedName("total_pages") val totalPages: Int = 0
)

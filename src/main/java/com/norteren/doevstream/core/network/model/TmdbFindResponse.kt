package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** Body of /find/{external_id}: the movies and shows that carry the external id. */
data class TmdbFindResponse(
    @SerializedName("movie_results") val movieResults: List<TmdbDiscoverItem> = emptyList(),
    @SerializedName("tv_results") val tvResults: List<TmdbDiscoverItem> = emptyList()
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** Body of /movie/{id}/external_ids and /tv/{id}/external_ids. */
data class TmdbExternalIds(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("imdb_id") val imdbId: String? = null
)

/*
 * Identifier set shared by the Trakt models; each of the imdb, tmdb and trakt ids may be null.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktIds(
    @SerializedName("imdb")
    val imdb: String? = null,
    @SerializedName("tmdb")
    val tmdb: Int? = null,
    @SerializedName("trakt")
    val trakt: Int? = null,
)

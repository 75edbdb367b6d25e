/*
 * Request body listing movies and shows. Both lists default to empty, so a request can carry only
 * one kind.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktSyncRequest(
    @SerializedName("movies") val movies: List<TraktSyncMovieItem> = emptyList(),
    @SerializedName("shows") val shows: List<TraktSyncShowItem> = emptyList()
)

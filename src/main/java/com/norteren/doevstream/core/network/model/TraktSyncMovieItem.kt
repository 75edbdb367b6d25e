/*
 * Wraps a movie's TraktIds under the "ids" key, as one entry in the movies list of
 * TraktSyncRequest.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktSyncMovieItem(
    @SerializedName("ids") val ids: TraktIds
)

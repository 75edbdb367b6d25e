/*
 * Movie and show counts; TraktSyncResult uses one for each outcome, and absent keys stay 0.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktSyncCount(
    @SerializedName("movies") val movies: Int = 0,
    @SerializedName("shows") val shows: Int = 0
)

/*
 * Groups one country's providers into flatrate, ads and free lists, each empty when absent.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TmdbCountryProviders(
    @SerializedName("flatrate") val flatrate: List<TmdbProvider> = emptyList(),
    @SerializedName("ads") val ads: List<TmdbProvider> = emptyList(),
    @SerializedName("free") val free: List<TmdbProvider> = emptyList()
)

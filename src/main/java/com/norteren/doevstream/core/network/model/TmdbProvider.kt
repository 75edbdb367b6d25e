package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** A streaming provider offering a title in one country. */
data class TmdbProvider(
    @SerializedName("provider_id") val providerId: Int = 0,
    @SerializedName("provider_name") val providerName: String = "",
    @SerializedName("logo_path") val logoPath: String? = null
)

/** Body of /movie/{id}/watch/providers and /tv/{id}/watch/providers, keyed by country code. */
data class TmdbWatchProvidersResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("results") val results: Map<String, TmdbCountryProviders>? = null
)

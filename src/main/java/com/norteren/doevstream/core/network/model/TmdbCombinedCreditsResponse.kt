/*
 * Wraps the combined-credits cast array; an absent array means empty.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TmdbCombinedCreditsResponse(
    @SerializedName("cast") val cast: List<TmdbCombinedCreditItem> = emptyList()
)

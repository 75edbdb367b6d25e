/*
 * Wraps a credits cast array of TmdbCastMember, defaulting to empty.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TmdbCreditsResponse(
    @SerializedName("cast") val cast: List<TmdbCastMember> = emptyList()
)

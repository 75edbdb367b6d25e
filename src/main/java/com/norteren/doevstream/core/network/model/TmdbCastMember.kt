/*
 * Maps one TMDB cast entry; id and name have no defaults, profilePath and character default to
 * null, and order to 0.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TmdbCastMember(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("profile_path") val profilePath: String? = null,
    @SerializedName("order") val order: Int = 0,
    @SerializedName("character") val character: String? = null
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** A person as /person/popular and /search/person list them. */
data class TmdbPerson(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("profile_path") val profilePath: String? = null
)

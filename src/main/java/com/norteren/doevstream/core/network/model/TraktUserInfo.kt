/*
 * Holds a user record from JSON; username is typed as always present, while name may be null.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktUserInfo(
    @SerializedName("username") val username: String,
    @SerializedName("name") val name: String? = null,
)

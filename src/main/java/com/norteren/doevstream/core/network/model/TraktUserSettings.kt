/*
 * Wraps the user record nested under the "user" key of a settings reply.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktUserSettings(
    @SerializedName("user") val user: TraktUserInfo
)

/*
 * Request body that pairs a code with the client id and secret. Gson writes them under the
 * snake_case keys shown, and none of the three has a default.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktTokenRequest(
    @SerializedName("code") val code: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

// ─── Device OAuth ─────────────────────────────────────────────────────────────

data class TraktDeviceCodeRequest(
    @SerializedName("client_id") val clientId: String
)

package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

// ── Hidden items ─────────────────────────────────────────────────────────────

data class TraktHiddenItem(
    @SerializedName("hidden_at") val hiddenAt: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("show") val show: TraktHiddenShow? = null
)

package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The session claim_pairing hands to a paired TV once a signed-in device approved it;
 * expiresAt is in epoch seconds.
 */
@Serializable
data class PairedSessionData(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("expires_at") val expiresAt: Long,
)

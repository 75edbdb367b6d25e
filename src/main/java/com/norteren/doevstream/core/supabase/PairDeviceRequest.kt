package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body of the pair-device function when a pairing is approved by its token. */
@Serializable
internal data class PairDeviceRequest(
    @SerialName("pairing_token") val pairingToken: String,
)

package com.norteren.doevstream.core.supabase

import kotlinx.serialization.Serializable

/**
 * Encodes to a JSON object with only the token field.
 */
@Serializable
internal data class DevicePairingInsert(
    val token: String
)

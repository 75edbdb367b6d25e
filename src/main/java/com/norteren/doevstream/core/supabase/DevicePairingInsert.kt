package com.norteren.doevstream.core.supabase

import kotlinx.serialization.Serializable

/**
 * File-private; encodes to a JSON object with only the token field.
 */
@Serializable
private data class DevicePairingInsert(
    val token: String
)

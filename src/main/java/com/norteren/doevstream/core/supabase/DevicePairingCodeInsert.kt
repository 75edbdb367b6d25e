package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * userCode and deviceName encode under snake_case keys user_code and device_name.
 */
@Serializable
internal data class DevicePairingCodeInsert(
    val token: String,
    @SerialName("user_code") val userCode: String,
    @SerialName("device_name") val deviceName: String
)

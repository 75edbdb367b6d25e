/*
 * Serializes a single device id to JSON under the snake_case key device_id.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceDeleteKey(
    @SerialName("device_id") val deviceId: String
)

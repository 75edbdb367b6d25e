package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of devices: one device the user signed in on; lastSeen is an ISO-8601 time set by the server. */
@Serializable
data class RemoteDevice(
    @SerialName("user_id") val userId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_name") val deviceName: String,
    val platform: String,
    @SerialName("app_version") val appVersion: String,
    @SerialName("last_seen") val lastSeen: String? = null,
)

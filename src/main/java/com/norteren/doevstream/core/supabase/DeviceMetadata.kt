/*
 * Groups four device strings in a plain data class with value equality, not marked serializable.
 */
package com.norteren.doevstream.core.supabase

data class DeviceMetadata(
    val deviceId: String,
    val deviceName: String,
    val platform: String,
    val appVersion: String
)

/*
 * Serializable profile row; kids_pin_hash maps to kidsPinHash and defaults to null when absent.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteAccountProfile(
    val id: String,
    @SerialName("kids_pin_hash") val kidsPinHash: String? = null,
)

/*
 * Serializable request body that sends the user's code under the key user_code, along with a step
 * value.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PairDeviceCodeRequest(
    @SerialName("user_code") val userCode: String,
    val step: String,
)

/*
 * Serializable key holding one profile id, serialized under the name profile_id.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TraktLinkDeleteKey(
    @SerialName("profile_id") val profileId: String
)

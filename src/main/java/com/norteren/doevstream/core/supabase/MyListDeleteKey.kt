/*
 * Pairs a profile id with a content id, serialized as profile_id and content_id.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyListDeleteKey(
    @SerialName("profile_id") val profileId: String,
    @SerialName("content_id") val contentId: String
)

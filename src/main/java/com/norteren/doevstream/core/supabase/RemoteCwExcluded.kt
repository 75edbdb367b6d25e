/*
 * Serializable record linking profile_id and content_id in snake_case; excluded_at is optional
 * text, null when omitted.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteCwExcluded(
    @SerialName("profile_id") val profileId: String,
    @SerialName("content_id") val contentId: String,
    @SerialName("excluded_at") val excludedAt: String? = null,
)

package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Composite key (profile + manifest URL) identifying an addon row.
 */
@Serializable
data class AddonDeleteKey(
    @SerialName("profile_id") val profileId: String,
    @SerialName("manifest_url") val manifestUrl: String,
)

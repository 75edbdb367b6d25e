/*
 * Maps one add-on record to JSON with snake_case keys; manifestUrl is the only field that must be
 * supplied.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteUserAddon(
    val id: Long? = null,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("manifest_url") val manifestUrl: String,
    val name: String? = null,
    val version: String? = null,
    @EncodeDefault val enabled: Boolean = true,
    @EncodeDefault @SerialName("install_order") val installOrder: Int = 0,
    @SerialName("installed_at") val installedAt: String? = null,
    @SerialName("profile_id") val profileId: String? = null,
)

/*
 * Holds one watch-progress record as a kotlinx.serialization model, mapping snake_case field names
 * to Kotlin properties, with position and duration in milliseconds.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteWatchProgress(
    val id: Long? = null,
    @SerialName("user_id")
    val userId: String? = null,
    @SerialName("profile_id")
    val profileId: String? = null,
    @SerialName("content_id")
    val contentId: String,
    @SerialName("content_type")
    val contentType: String,
    val season: Int? = null,
    val episode: Int? = null,
    @SerialName("position_ms")
    val positionMs: Long,
    @SerialName("duration_ms")
    val durationMs: Long,
    @EncodeDefault val finished: Boolean = false,
    @SerialName("updated_at")
    val updatedAt: String? = null
)

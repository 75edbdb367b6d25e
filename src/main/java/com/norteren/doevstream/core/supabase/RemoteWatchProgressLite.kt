package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Forma mínima de una fila de progreso de visionado remota.
 */
@Serializable
data class RemoteWatchProgressLite(
    @SerialName("content_id") val contentId: String,
    @SerialName("content_type") val contentType: String,
    val season: Int? = null,
    val episode: Int? = null,
    @SerialName("position_ms") val positionMs: Long,
    @SerialName("duration_ms") val durationMs: Long,
    val finished: Boolean = false,
    @SerialName("updated_at") val updatedAt: String? = null,
)

/*
 * Serializable key pairing a profile and content id, with optional season and episode, under
 * snake_case JSON names.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Season and episode default to null, so content without episodes can be keyed by the two ids
 * alone.
 */
@Serializable
data class WatchProgressDeleteKey(
    @SerialName("profile_id") val profileId: String,
    @SerialName("content_id") val contentId: String,
    val season: Int? = null,
    val episode: Int? = null
)

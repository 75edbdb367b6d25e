/*
 * Holds a season and episode number; either may be absent and decodes as null.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.Serializable

@Serializable
data class TraktWatchedEpisodeRef(
    val season: Int? = null,
    val episode: Int? = null
)

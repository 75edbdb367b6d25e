/*
 * Season, episode and last watch time, with the time kept as an unparsed string under the key
 * last_watched_at; any of them may be absent.
 */
package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TraktWatchedEpisodeTimedRef(
    val season: Int? = null,
    val episode: Int? = null,
    @SerialName("last_watched_at") val lastWatchedAt: String? = null
)

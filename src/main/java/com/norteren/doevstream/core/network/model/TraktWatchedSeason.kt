/*
 * Groups watched episodes by season number; episodes is null when the reply omits them.
 */
package com.norteren.doevstream.core.network.model

data class TraktWatchedSeason(
    val number: Int,
    val episodes: List<TraktWatchedEpisode>? = null,
)

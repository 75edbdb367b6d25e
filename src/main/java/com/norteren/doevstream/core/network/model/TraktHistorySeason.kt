/*
 * Season number with its episodes, used inside a history show entry.
 */
package com.norteren.doevstream.core.network.model

data class TraktHistorySeason(
    val number: Int,
    val episodes: List<TraktHistoryEpisode>,
)

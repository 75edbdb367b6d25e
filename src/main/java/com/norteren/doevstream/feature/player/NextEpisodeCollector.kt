package com.norteren.doevstream.feature.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] for next-episode events.
 *
 * On each emit, plays the incoming stream's URL, updates the display
 * metadata and resets the input timer.
 */
internal class NextEpisodeCollector(
    private val playStream: (String?) -> Unit,
    private val lastInputTimeMs: AtomicLong,
    private val displaySeason: MutableIntState,
    private val displayEpisode: MutableIntState,
    private val displayEpisodeTitle: MutableState<String?>,
) : FlowCollector<NextEpisodeEvent> {
    /**
     * The stream starts before the season, episode and title labels change, so the labels can
     * briefly show the previous episode.
     */
    override suspend fun emit(value: NextEpisodeEvent) {
        playStream(value.url)
        displaySeason.intValue = value.season
        displayEpisode.intValue = value.episode
        displayEpisodeTitle.value = value.episodeTitle
        // Counts as user input so auto-hide timing restarts for the new episode.
        lastInputTimeMs.set(System.currentTimeMillis())
    }
}

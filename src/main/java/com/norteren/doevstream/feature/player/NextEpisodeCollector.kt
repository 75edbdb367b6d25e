package com.norteren.doevstream.feature.player

import java.util.concurrent.atomic.AtomicLong
import unnamed.EmissionCollector
import unnamed.IntValueState
import unnamed.ValueState

/**
 * An [EmissionCollector] for next-episode events.
 *
 * On each emit, plays the incoming stream's URL, updates the display
 * metadata and resets the input timer.
 */
internal class NextEpisodeCollector(
    private val playStream: (String) -> Unit,
    private val lastInputTimeMs: AtomicLong,
    private val displaySeason: IntValueState,
    private val displayEpisode: IntValueState,
    private val displayEpisodeTitle: ValueState<String?>,
) : EmissionCollector<NextEpisodeEvent> {
    /**
     * The stream starts before the season, episode and title labels change, so the labels can
     * briefly show the previous episode.
     */
    override suspend fun emit(value: NextEpisodeEvent) {
        playStream(value.url)
        displaySeason.value = value.season
        displayEpisode.value = value.episode
        displayEpisodeTitle.value = value.episodeTitle
        // Counts as user input so auto-hide timing restarts for the new episode.
        lastInputTimeMs.set(System.currentTimeMillis())
    }
}

package com.norteren.doevstream.feature.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Reacts to (enabled, profileId) pairs: cancels the running Trakt sync job and clears the
 * Trakt-derived rows, then, when enabled with a profileId, loads watched episodes and hidden
 * shows and starts a periodic Trakt sync.
 */
internal class TraktSyncCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<Pair<Boolean, String?>> {

    /**
     * Each emission first tears down the previous sync and empties its rows, so switching profile
     * or disabling never leaves another profile's Trakt data on screen.
     */
    override suspend fun emit(value: Pair<Boolean, String?>) {
        val (isStartup, profileId) = value
        viewModel.traktSyncJob?.cancel()
        viewModel._allTraktHistory.value = emptyList()
        viewModel._upcomingMovies.value  = emptyList()
        viewModel._upcomingShows.value   = emptyList()
        viewModel._hiddenShowIds.value   = emptySet()
        viewModel._traktWatchedEpisodes.value = emptyMap()
        if (isStartup && profileId != null) {
            // The watched/hidden load runs as a child of traktSyncJob, so the next emission
            // cancels it together with the sync loop.
            viewModel.traktSyncJob = viewModel.viewModelScope.launch {
                launch {
                    viewModel._traktWatchedEpisodes.value =
                        viewModel.traktWatchedRepository.getAllWatchedEpisodes(profileId)
                    // Hidden shows need a Trakt access token; without one nothing is loaded.
                    val token = viewModel.appPreferences.traktAccessTokenFor(profileId).first()
                    if (token.isNullOrBlank()) return@launch
                    // Any failure falls back to an empty set.
                    viewModel._hiddenShowIds.value = runCatching {
                        viewModel.traktService.getHiddenDropped()
                            .mapNotNull { it.show?.ids?.imdb }
                            .toSet()
                    }.getOrElse { emptySet() }
                }
                viewModel.syncFromTrakt(profileId)
                // Re-sync every 10 minutes, waiting until the player is closed.
                while (true) {
                    // 10 * 60_000 ms is 600,000 ms, so at least ten minutes pass between syncs,
                    // longer while the player stays open.
                    delay(10 * 60_000L)
                    // Suspends until playerOpen emits false, so a sync never starts mid-playback.
                    viewModel.playbackSignals.playerOpen.first { !it }
                    viewModel.syncFromTrakt(profileId)
                }
            }
        }
    }
}

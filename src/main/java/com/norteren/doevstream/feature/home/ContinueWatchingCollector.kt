/*
 * Combines watch history, active profile, Trakt connection, watched episodes, hidden and excluded
 * show sets, and the player-open signal into one input stream. It then recomputes continue
 * watching through HomeViewModel and writes the result to its _allContinueWatching state. The
 * five-flow combine fills excluded with an empty set, and the next stage replaces it via copy. The
 * viewModel's lastCwInputsLogged holds the previous inputs, so each rebuild can log what changed.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.SafeLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy

/**
 * Watches the inputs that drive Continue Watching and rebuilds
 * [HomeViewModel._allContinueWatching].
 * Inputs are deduplicated via `CwDedupeKey` so each real input change
 * triggers one rebuild.
 */
internal class ContinueWatchingCollector(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Emits null while the player is open, which pauses rebuilding.
        val cwInputs: Flow<HomeViewModel.CwInputs?> = combine(
            combine(
                combine(
                    viewModel.watchHistory,
                    viewModel.appPreferences.activeProfileId,
                    viewModel.isTraktConnected,
                    viewModel._traktWatchedEpisodes,
                    viewModel._hiddenShowIds
                ) { history, profileId, traktConnected, watched, hidden ->
                    HomeViewModel.CwInputs(history, profileId, traktConnected, watched, hidden, emptySet())
                },
                viewModel._excludedShowIds
            ) { inputs, excluded -> inputs.copy(excluded = excluded) },
            viewModel.playbackSignals.playerOpen
        ) { inputs, playerOpen -> if (playerOpen) null else inputs }
            .distinctUntilChangedBy { cwDedupeKey(viewModel, it) }

        // A new input cancels the in-flight rebuild and starts over with the
        // newest inputs.
        cwInputs.collectLatest { inputs ->
            if (inputs == null) {
                // Null maps to a null dedupe key, so a run of player-open emissions collapses to
                // one. lastCwInputsLogged is kept, so the next rebuild compares against the inputs
                // from before the pause.
                SafeLog.d("CW_REBUILD", "paused while the player is open")
                return@collectLatest
            }
            // Logs which inputs changed since the last rebuild.
            val previous = viewModel.lastCwInputsLogged

            if (previous == null) {
                SafeLog.d("CW_REBUILD", "initial build")
            } else {
                val changed = buildSet {
                    // History is compared by signature, the same way the dedupe key compares it,
                    // not by list equality.
                    if (viewModel.cwHistorySignature(previous.history) !=
                        viewModel.cwHistorySignature(inputs.history)
                    ) add("history")
                    if (previous.profileId != inputs.profileId) add("profileId")
                    if (previous.traktConnected != inputs.traktConnected) add("traktConnected")
                    if (previous.watched != inputs.watched) add("watched")
                    if (previous.hidden != inputs.hidden) add("hidden")
                    if (previous.excluded != inputs.excluded) add("excluded")
                }
                // Example: if the player closes and nothing else changed, the key goes from null
                // back to inputs equal to the previous ones. None of the six checks adds a name,
                // so <unknown> is logged.
                SafeLog.d("CW_REBUILD", "restart triggered by: ${changed.joinToString(",").ifEmpty { "<unknown>" }}")
            }
            // Stored before computing, so a rebuild cancelled by newer inputs still counts as the
            // previous one in the next log line.
            viewModel.lastCwInputsLogged = inputs

            val blockStartedAt = System.currentTimeMillis()
            SafeLog.d(
                "CW_REBUILD",
                "start (history=${inputs.history.size} watched=${inputs.watched.size})"
            )

            val result = viewModel.computeContinueWatching(
                inputs.history, inputs.profileId, inputs.traktConnected,
                inputs.watched, inputs.hidden, inputs.excluded
            )

            SafeLog.d(
                "CW_REBUILD",
                "complete in ${System.currentTimeMillis() - blockStartedAt}ms, ${result.size} items"
            )

            // Skipped when newer inputs cancel this block first, which leaves the earlier list
            // published.
            viewModel._allContinueWatching.value = result
        }
    }

    companion object {
        /**
         * Null inputs give a null key, and history contributes only its signature.
         */
        fun cwDedupeKey(model: HomeViewModel, i: HomeViewModel.CwInputs?) =
            i?.let {
                HomeViewModel.CwDedupeKey(
                    model.cwHistorySignature(it.history), it.profileId, it.traktConnected,
                    it.watched, it.hidden, it.excluded
                )
            }
    }
}

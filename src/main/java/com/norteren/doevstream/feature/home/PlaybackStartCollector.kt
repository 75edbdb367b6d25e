/*
 * Passes each emitted string, unchanged and unfiltered, to HomeViewModel.onPlaybackStarted.
 */
package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackStartCollector(private val viewModel: HomeViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.onPlaybackStarted(value)
    }
}

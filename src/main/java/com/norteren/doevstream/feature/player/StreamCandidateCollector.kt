package com.norteren.doevstream.feature.player

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that hands every emitted candidate's playback URL to
 * [playStream].
 */
internal class StreamCandidateCollector(
    private val playStream: (String?) -> Unit
) : FlowCollector<StreamCandidate> {
    override suspend fun emit(value: StreamCandidate) {
        // Only the URL is passed on; other candidate fields are ignored.
        playStream(value.url)
    }
}

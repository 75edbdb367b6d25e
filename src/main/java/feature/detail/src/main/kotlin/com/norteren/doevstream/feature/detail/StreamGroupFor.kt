package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.api.buildStreamUrl
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Returns null both when the addon has no streams and when the request or parsing throws, so
 * callers cannot tell an empty addon from a failing one.
 */
internal suspend fun DetailViewModel.streamGroupFor(base: String, type: String, id: String, name: String): StreamGroup? =
    try {
        // Each addon gets 15 seconds; a timed-out addon yields null and is dropped without
        // cancelling the others.
        val response = withTimeoutOrNull(15_000L) { service.getStreams(buildStreamUrl(base, type, id)) }
        val streams = response?.streams.orEmpty()
        if (streams.isNotEmpty()) StreamGroup(name, streams) else null
    } catch (e: Exception) {
        null
    }

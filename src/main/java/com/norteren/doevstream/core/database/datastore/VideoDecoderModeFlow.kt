/*
 * Wraps the upstream Preferences flow so each snapshot becomes the String stored under
 * preferences.VIDEO_DECODER_MODE; collection suspends for as long as upstream keeps emitting.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VideoDecoderModeFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(Collector(collector, preferences))
    }

    private class Collector<T>(
        private val collector: FlowCollector<String>,
        private val preferences: AppPreferences,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Absent values default to "hardware"; any other stored string passes through
            // unchanged.
            val mode = (value as Preferences)[preferences.VIDEO_DECODER_MODE] ?: "hardware"
            collector.emit(mode)
        }
    }
}

/*
 * Emits, for each upstream Preferences snapshot, the Int under
 * preferences.SUBTITLE_BACKGROUND_COLOR, one output per input with no de-duplication.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitleBackgroundColorFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(Collector(collector, preferences))
    }

    private class Collector<T>(
        private val collector: FlowCollector<Int>,
        private val preferences: AppPreferences,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // An unset key gives 0 rather than a Color constant as the outline flow uses; the cast
            // holds since upstream emits only Preferences.
            val color = (value as Preferences)[preferences.SUBTITLE_BACKGROUND_COLOR] ?: 0
            collector.emit(color)
        }
    }
}

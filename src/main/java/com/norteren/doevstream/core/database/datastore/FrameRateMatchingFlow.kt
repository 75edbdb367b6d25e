/*
 * Adapts the upstream Preferences flow into a Boolean flow of preferences.FRAME_RATE_MATCHING;
 * each collect call starts a fresh upstream collection.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FrameRateMatchingFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector, preferences))
    }

    private class Collector<T>(
        private val collector: FlowCollector<Boolean>,
        private val preferences: AppPreferences,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Unlike AutoplayNextFlow, an absent entry defaults to false, so matching stays off
            // until a value is stored.
            val matching = (value as Preferences)[preferences.FRAME_RATE_MATCHING] ?: false
            collector.emit(matching)
        }
    }
}

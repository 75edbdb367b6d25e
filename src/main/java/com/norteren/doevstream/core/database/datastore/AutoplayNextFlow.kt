/*
 * Turns each Preferences snapshot from upstream into one Boolean read from
 * preferences.AUTOPLAY_NEXT, so collectors see the setting as a cold flow.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoplayNextFlow(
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
            // An unset key reads as true; the cast holds since upstream emits only Preferences.
            val next = (value as Preferences)[preferences.AUTOPLAY_NEXT] ?: true
            collector.emit(next)
        }
    }
}

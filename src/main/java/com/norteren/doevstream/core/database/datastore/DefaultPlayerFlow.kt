/*
 * Maps every upstream Preferences snapshot to the String stored under preferences.DEFAULT_PLAYER,
 * re-reading it on each emission rather than only when that key changes.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultPlayerFlow(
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
            // With no stored value the player falls back to "exoplayer", so collectors never
            // receive null.
            val player = (value as Preferences)[preferences.DEFAULT_PLAYER] ?: "exoplayer"
            collector.emit(player)
        }
    }
}

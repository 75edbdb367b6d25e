/*
 * Reads preferences.SUBTITLE_OUTLINE_COLOR from every Preferences snapshot upstream emits and
 * forwards it as an Int, letting callers observe that setting reactively.
 */
package com.norteren.doevstream.core.database.datastore

import android.graphics.Color
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitleOutlineColorFlow(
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
            // A missing entry falls back to android.graphics.Color.BLACK, an opaque colour int,
            // instead of 0 as in the background flow.
            val color = (value as Preferences)[preferences.SUBTITLE_OUTLINE_COLOR] ?: Color.BLACK
            collector.emit(color)
        }
    }
}

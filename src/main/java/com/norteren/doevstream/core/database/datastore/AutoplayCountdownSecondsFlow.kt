/*
 * Maps each Preferences snapshot to the autoplay countdown seconds as an Int, falling back to 20
 * when the key is absent.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class AutoplayCountdownSecondsFlow constructor(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { it ->
            val value = it[appPreferences.AUTOPLAY_COUNTDOWN_SECONDS] ?: 20
            // For example, a snapshot without the key emits 20, and one holding 5 emits 5;
            // repeated values are not filtered out.
            collector.emit(value)
        }
    }
}

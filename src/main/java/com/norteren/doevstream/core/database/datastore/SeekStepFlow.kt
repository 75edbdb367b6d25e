/*
 * Maps each Preferences snapshot from upstream to the seek step in seconds, falling back to 10
 * when the key is missing.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class SeekStepFlow constructor(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { it ->
            val value = it[appPreferences.SEEK_STEP_SECONDS] ?: 10
            // For example, a snapshot without the key emits 10; an identical following snapshot
            // emits 10 again.
            collector.emit(value)
        }
    }
}

/*
 * Maps each Preferences snapshot from upstream to the next popup seconds value, using 20 when no
 * value is stored.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class NextPopupSecondsFlow constructor(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each upstream snapshot is forwarded as one emission, and this flow finishes only when
        // upstream finishes.
        upstream.collect { it ->
            val value = it[appPreferences.NEXT_POPUP_SECONDS] ?: 20
            collector.emit(value)
        }
    }
}

/*
 * Maps each Preferences snapshot to the Long stored under lastMoviesShowsRefreshAtKey(clockKey)
 * and forwards it to the wrapped collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastRefreshMapCollector(
    private val collector: FlowCollector<Long>,
    private val appPreferences: AppPreferences,
    private val clockKey: String
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing entry becomes 0L, so downstream always receives a non-null Long.
        collector.emit(value[appPreferences.lastMoviesShowsRefreshAtKey(clockKey)] ?: 0L)
    }
}

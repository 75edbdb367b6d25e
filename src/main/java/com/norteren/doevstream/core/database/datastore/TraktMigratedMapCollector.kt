/*
 * Reduces each Preferences snapshot to its TRAKT_TOKENS_MIGRATED flag and forwards that flag to
 * the wrapped collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TraktMigratedMapCollector(
    private val collector: FlowCollector<Boolean>,
    private val appPreferences: AppPreferences
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset flag reads as false, so downstream never sees null.
        collector.emit(value[appPreferences.TRAKT_TOKENS_MIGRATED] ?: false)
    }
}

/*
 * Reads the last catalog refresh value from each Preferences snapshot and forwards it downstream.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesLastCatalogRefreshCollector(
    private val collector: FlowCollector<Long>,
    private val preferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields 0L, so callers see 0 before the first refresh is stored.
        val lastCatalogRefreshAt = value[preferences.LAST_CATALOG_REFRESH_AT] ?: 0L
        collector.emit(lastCatalogRefreshAt)
    }
}

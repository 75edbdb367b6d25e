/*
 * Exposes the last catalog refresh value as a cold Long flow by adapting an upstream Preferences
 * flow.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesLastCatalogRefresh(
    private val flow: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<Long> {
    /**
     * Each collection subscribes upstream again; every Preferences snapshot yields exactly one
     * Long downstream.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        flow.collect(
            AppPreferencesLastCatalogRefreshCollector(
                collector = collector,
                preferences = preferences,
            ),
        )
    }
}

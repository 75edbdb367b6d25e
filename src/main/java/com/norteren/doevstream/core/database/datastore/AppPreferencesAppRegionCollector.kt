/*
 * Maps each Preferences snapshot to the app region string and forwards it to the downstream
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesAppRegionCollector(
    private val collector: FlowCollector<String>,
    private val preferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key yields "US"; repeated equal values are still emitted downstream.
        val appRegion = value[preferences.APP_REGION] ?: "US"
        collector.emit(appRegion)
    }
}

/*
 * Reads the first-launch flag from each Preferences snapshot and forwards it downstream.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesFirstLaunchCollector(
    private val collector: FlowCollector<Boolean>,
    private val preferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A store without this key reports true until something writes the key.
        val firstLaunch = value[preferences.FIRST_LAUNCH] ?: true
        collector.emit(firstLaunch)
    }
}

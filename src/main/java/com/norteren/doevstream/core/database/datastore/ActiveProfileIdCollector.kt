/*
 * Reads the active profile id from each Preferences snapshot and forwards it downstream unchanged,
 * so an absent key reaches the collector as null.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ActiveProfileIdCollector(
    private val downstream: FlowCollector<String?>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[appPreferences.ACTIVE_PROFILE_ID])
    }
}

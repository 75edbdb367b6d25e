/*
 * Forwards the local-data-migrated flag from each Preferences snapshot downstream as a non-null
 * Boolean.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LocalDataMigratedCollector(
    private val downstream: FlowCollector<Boolean>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key is reported as false, so an unwritten flag reads the same as an explicit
        // false.
        val migrated = value[appPreferences.LOCAL_DATA_MIGRATED] ?: false
        downstream.emit(migrated)
    }
}

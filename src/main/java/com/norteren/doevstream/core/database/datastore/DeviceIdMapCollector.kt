/*
 * Turns each Preferences snapshot it receives into that snapshot's DEVICE_ID value and passes it
 * to the wrapped collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DeviceIdMapCollector(
    private val collector: FlowCollector<String?>,
    private val appPreferences: AppPreferences
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key emits null, and equal values from consecutive snapshots are not filtered
        // out here.
        collector.emit(value[appPreferences.DEVICE_ID])
    }
}

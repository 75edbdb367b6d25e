/*
 * A cold Flow of the device id: each collect runs the upstream Preferences flow and maps every
 * snapshot through a fresh DeviceIdMapCollector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DeviceIdMapFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(DeviceIdMapCollector(collector, appPreferences))
    }
}

/*
 * Adapts a Preferences flow into a flow of active profile ids. Each collect call collects upstream
 * again through an ActiveProfileIdCollector, with one emission per snapshot.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveProfileIdFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ActiveProfileIdCollector(collector, appPreferences))
    }
}

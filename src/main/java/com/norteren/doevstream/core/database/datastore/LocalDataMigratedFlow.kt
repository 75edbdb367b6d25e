/*
 * Adapts a Preferences flow into a Boolean flow of the migrated flag. Each collect call
 * re-collects upstream through a LocalDataMigratedCollector, emitting once per snapshot.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocalDataMigratedFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LocalDataMigratedCollector(collector, appPreferences))
    }
}

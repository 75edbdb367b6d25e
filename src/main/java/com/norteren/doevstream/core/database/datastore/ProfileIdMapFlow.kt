/*
 * A cold Flow of the active profile id: each collect re-collects upstream through a new
 * ProfileIdMapCollector, emitting once per Preferences snapshot.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileIdMapFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ProfileIdMapCollector(collector, appPreferences))
    }
}

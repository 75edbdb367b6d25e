/*
 * A cold Flow of the access token: each collect subscribes to upstream and maps every Preferences
 * snapshot through a new TraktTokenMapCollector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TraktTokenMapFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(TraktTokenMapCollector(collector, appPreferences))
    }
}

/*
 * A cold Flow that, on each collect, runs the upstream Preferences flow through a
 * TraktTokenExpiryFlowCollector to emit one profile's token expiry time.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TraktTokenExpiryFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences,
    private val profileId: String
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(TraktTokenExpiryFlowCollector(collector, preferences, profileId))
    }
}

/*
 * A cold Flow that, on each collect, runs the upstream Preferences flow through a
 * TraktUsernameFlowCollector to emit one profile's stored username.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TraktUsernameFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences,
    private val profileId: String
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(TraktUsernameFlowCollector(collector, preferences, profileId))
    }
}

/*
 * A cold Flow that, on each collect, runs the upstream Preferences flow through a
 * TraktRefreshTokenFlowCollector to emit one profile's stored refresh token.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TraktRefreshTokenFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences,
    private val profileId: String
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(TraktRefreshTokenFlowCollector(collector, preferences, profileId))
    }
}

/*
 * A cold Flow<Long>: each collect subscribes to upstream and wraps the downstream collector in a
 * LastRefreshMapCollector bound to this instance's clockKey, so one instance reads one key.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastRefreshMapFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
    private val clockKey: String
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(LastRefreshMapCollector(collector, appPreferences, clockKey))
    }
}

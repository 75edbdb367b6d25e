/*
 * A cold Flow that, on each collect, passes the upstream Preferences flow through a
 * TraktBannerDismissedFlowCollector to emit the banner-dismissed flag.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TraktBannerDismissedFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TraktBannerDismissedFlowCollector(collector, preferences))
    }
}

/*
 * Adapts a Preferences flow into the effective adult-content flag. Each collect call runs upstream
 * through an AdultContentAllowedCollector, emitting one Boolean per Preferences snapshot.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdultContentAllowedFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AdultContentAllowedCollector(collector, appPreferences))
    }
}

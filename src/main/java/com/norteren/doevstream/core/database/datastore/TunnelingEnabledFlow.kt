/*
 * Exposes the tunneling setting as a Boolean Flow by collecting upstream Preferences through
 * TunnelingEnabledCollector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TunnelingEnabledFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<Boolean> {
    /**
     * Each collect call starts its own upstream collection with a new wrapper.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(TunnelingEnabledCollector(collector, appPreferences))
}

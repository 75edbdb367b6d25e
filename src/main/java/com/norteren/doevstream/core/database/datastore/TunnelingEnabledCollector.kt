/*
 * Turns each Preferences snapshot into the tunneling flag and hands that Boolean to the wrapped
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TunnelingEnabledCollector(
    private val collector: FlowCollector<Boolean>,
    private val appPreferences: AppPreferences
) : FlowCollector<Preferences> {
    /**
     * A missing key yields false, so downstream never receives null.
     */
    override suspend fun emit(value: Preferences) =
        collector.emit(value[appPreferences.TUNNELING_ENABLED] ?: false)
}

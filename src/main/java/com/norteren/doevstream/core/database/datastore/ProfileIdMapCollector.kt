/*
 * Turns each Preferences snapshot into its ACTIVE_PROFILE_ID value and hands it to the wrapped
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ProfileIdMapCollector(
    private val collector: FlowCollector<String?>,
    private val appPreferences: AppPreferences
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null while no profile id is stored.
        collector.emit(value[appPreferences.ACTIVE_PROFILE_ID])
    }
}

/*
 * Turns each Preferences snapshot into its TRAKT_ACCESS_TOKEN value and passes it to the wrapped
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TraktTokenMapCollector(
    private val collector: FlowCollector<String?>,
    private val appPreferences: AppPreferences
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when no token is stored.
        collector.emit(value[appPreferences.TRAKT_ACCESS_TOKEN])
    }
}

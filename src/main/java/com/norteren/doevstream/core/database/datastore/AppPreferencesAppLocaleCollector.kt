/*
 * Maps each Preferences snapshot to the app locale string and forwards it to the downstream
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesAppLocaleCollector(
    private val collector: FlowCollector<String>,
    private val preferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields "en"; identical values are re-emitted, since nothing filters
        // repeats.
        val appLocale = value[preferences.APP_LOCALE] ?: "en"
        collector.emit(appLocale)
    }
}

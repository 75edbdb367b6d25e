/*
 * Forwards the welcome language from each Preferences snapshot to the downstream collector as a
 * non-null string.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class WelcomeLanguageCollector(
    private val downstream: FlowCollector<String>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key becomes an empty string, matching the app language fallback, so downstream
        // never sees null.
        val language = value[appPreferences.WELCOME_LANGUAGE] ?: ""
        downstream.emit(language)
    }
}

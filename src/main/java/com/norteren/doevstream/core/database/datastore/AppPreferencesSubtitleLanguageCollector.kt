/*
 * Reads the subtitle language from each Preferences snapshot and forwards it to the downstream
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesSubtitleLanguageCollector(
    private val collector: FlowCollector<String>,
    private val preferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields "off"; equal consecutive values are still re-emitted.
        val subtitleLanguage = value[preferences.SUBTITLE_LANGUAGE] ?: "off"
        collector.emit(subtitleLanguage)
    }
}

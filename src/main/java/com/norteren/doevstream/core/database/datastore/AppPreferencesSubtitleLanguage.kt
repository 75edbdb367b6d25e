/*
 * Exposes the subtitle language setting as a cold Flow of strings by adapting an upstream
 * Preferences flow.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesSubtitleLanguage(
    private val flow: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<String> {
    /**
     * Each collection re-collects upstream, and every snapshot produces one subtitle language
     * string.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(
            AppPreferencesSubtitleLanguageCollector(
                collector = collector,
                preferences = preferences,
            ),
        )
    }
}

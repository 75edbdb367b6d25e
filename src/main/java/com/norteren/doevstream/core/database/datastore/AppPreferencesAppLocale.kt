/*
 * Exposes the stored app locale as a cold Flow of strings by adapting an upstream Preferences
 * flow.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesAppLocale(
    private val flow: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<String> {
    /**
     * Each collection starts a fresh upstream collection, and every snapshot becomes exactly one
     * downstream string.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(
            AppPreferencesAppLocaleCollector(
                collector = collector,
                preferences = preferences,
            ),
        )
    }
}

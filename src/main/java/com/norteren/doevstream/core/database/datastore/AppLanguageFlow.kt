/*
 * Adapts a Preferences flow into a flow of app language strings. Each collect call re-collects
 * upstream through an AppLanguageCollector, with no buffering or deduplication.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppLanguageFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AppLanguageCollector(collector, appPreferences))
    }
}

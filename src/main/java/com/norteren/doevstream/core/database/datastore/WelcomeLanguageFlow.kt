/*
 * Adapts a Preferences flow into a flow of welcome language strings. Each collect call re-collects
 * upstream through a WelcomeLanguageCollector, with one emission per snapshot.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WelcomeLanguageFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(WelcomeLanguageCollector(collector, appPreferences))
    }
}

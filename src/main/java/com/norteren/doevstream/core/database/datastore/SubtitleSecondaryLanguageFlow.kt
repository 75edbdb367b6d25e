/*
 * Exposes the secondary subtitle language as a String Flow by running upstream Preferences through
 * SubtitleSecondaryLanguageCollector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitleSecondaryLanguageFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<String> {
    /**
     * Every collector gets a separate upstream collection and wrapper, so nothing is shared
     * between them.
     */
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(SubtitleSecondaryLanguageCollector(collector, appPreferences))
}

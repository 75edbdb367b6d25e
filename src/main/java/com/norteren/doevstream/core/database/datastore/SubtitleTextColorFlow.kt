/*
 * Exposes the subtitle text color as an Int Flow by collecting upstream Preferences through
 * SubtitleTextColorCollector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitleTextColorFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<Int> {
    /**
     * Each collect call opens a fresh upstream collection with its own wrapper.
     */
    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(SubtitleTextColorCollector(collector, appPreferences))
}

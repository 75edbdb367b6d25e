/*
 * Exposes the subtitle text size percent as an Int Flow by collecting upstream Preferences through
 * SubtitleTextSizePercentCollector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitleTextSizePercentFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<Int> {
    /**
     * Each collect call starts its own upstream collection and wrapper.
     */
    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(SubtitleTextSizePercentCollector(collector, appPreferences))
}

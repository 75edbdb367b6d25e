/*
 * Exposes the subtitle vertical offset percent as an Int Flow by collecting upstream Preferences
 * through SubtitleVerticalOffsetPercentCollector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitleVerticalOffsetPercentFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<Int> {
    /**
     * Every collect call gets a separate upstream collection and wrapper.
     */
    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(SubtitleVerticalOffsetPercentCollector(collector, appPreferences))
}

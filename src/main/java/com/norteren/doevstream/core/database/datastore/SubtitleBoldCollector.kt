/*
 * Turns each Preferences snapshot into the subtitle bold flag and hands that Boolean to the
 * wrapped collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SubtitleBoldCollector(
    private val collector: FlowCollector<Boolean>,
    private val appPreferences: AppPreferences
) : FlowCollector<Preferences> {
    /**
     * A missing key yields false, so downstream never receives null.
     */
    override suspend fun emit(value: Preferences) =
        collector.emit(value[appPreferences.SUBTITLE_BOLD] ?: false)
}

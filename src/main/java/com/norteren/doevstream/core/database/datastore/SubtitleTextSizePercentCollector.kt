/*
 * Turns each Preferences snapshot into the subtitle text size percent for the wrapped collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SubtitleTextSizePercentCollector(
    private val collector: FlowCollector<Int>,
    private val appPreferences: AppPreferences
) : FlowCollector<Preferences> {
    /**
     * An unset key gives 100, and stored values pass through with no range check.
     */
    override suspend fun emit(value: Preferences) =
        collector.emit(value[appPreferences.SUBTITLE_TEXT_SIZE_PERCENT] ?: 100)
}

/*
 * Turns each Preferences snapshot into the subtitle vertical offset percent for the wrapped
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SubtitleVerticalOffsetPercentCollector(
    private val collector: FlowCollector<Int>,
    private val appPreferences: AppPreferences
) : FlowCollector<Preferences> {
    /**
     * An unset key gives 0, and stored values pass through with no clamping.
     */
    override suspend fun emit(value: Preferences) =
        collector.emit(value[appPreferences.SUBTITLE_VERTICAL_OFFSET_PERCENT] ?: 0)
}

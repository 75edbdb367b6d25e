/*
 * Turns each Preferences snapshot into the stored subtitle text color Int for the wrapped
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SubtitleTextColorCollector(
    private val collector: FlowCollector<Int>,
    private val appPreferences: AppPreferences
) : FlowCollector<Preferences> {
    /**
     * The stored Int is passed on unchanged, and -1 is emitted when unset.
     */
    override suspend fun emit(value: Preferences) =
        collector.emit(value[appPreferences.SUBTITLE_TEXT_COLOR] ?: -1)
}

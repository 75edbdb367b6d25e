/*
 * Turns each Preferences snapshot into the secondary subtitle language String for the wrapped
 * collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SubtitleSecondaryLanguageCollector(
    private val collector: FlowCollector<String>,
    private val appPreferences: AppPreferences
) : FlowCollector<Preferences> {
    /**
     * When the key is unset an empty String is emitted rather than null.
     */
    override suspend fun emit(value: Preferences) =
        collector.emit(value[appPreferences.SUBTITLE_SECONDARY_LANGUAGE] ?: "")
}

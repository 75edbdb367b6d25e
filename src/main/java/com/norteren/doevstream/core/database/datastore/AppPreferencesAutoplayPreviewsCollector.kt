/*
 * Reads the autoplay-previews flag from each Preferences snapshot and forwards it to the
 * downstream collector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesAutoplayPreviewsCollector(
    private val collector: FlowCollector<Boolean>,
    private val preferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as false, so autoplay stays off until the key is written.
        val autoplayPreviews = value[preferences.AUTOPLAY_PREVIEWS] ?: false
        collector.emit(autoplayPreviews)
    }
}

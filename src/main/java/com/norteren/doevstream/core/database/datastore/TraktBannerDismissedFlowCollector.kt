/*
 * Converts each Preferences snapshot into the TRAKT_BANNER_DISMISSED value, using false when the
 * key is missing, and emits it downstream.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TraktBannerDismissedFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val preferences: AppPreferences
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val dismissed = value[preferences.TRAKT_BANNER_DISMISSED] ?: false
        collector.emit(dismissed)
    }
}

/*
 * Forwards every Preferences snapshot downstream as the access token stored under traktAccessKey
 * for this profile, or null when absent.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TraktAccessTokenFlowCollector(
    private val collector: FlowCollector<String?>,
    private val preferences: AppPreferences,
    private val profileId: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[preferences.traktAccessKey(profileId)])
    }
}

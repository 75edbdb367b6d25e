/*
 * Emits, for every Preferences snapshot, the expiry stored under traktExpiryKey for this profile,
 * using 0L when the key is missing.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TraktTokenExpiryFlowCollector(
    private val collector: FlowCollector<Long>,
    private val preferences: AppPreferences,
    private val profileId: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val expiry = value[preferences.traktExpiryKey(profileId)] ?: 0L
        collector.emit(expiry)
    }
}

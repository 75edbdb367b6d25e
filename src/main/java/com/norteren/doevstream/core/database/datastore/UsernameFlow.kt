/*
 * Maps every Preferences snapshot from source to its TRAKT_USERNAME value, or null when the key is
 * absent, and emits again on each snapshot even if the username is unchanged.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UsernameFlow(private val source: Flow<Preferences>, private val preferences: AppPreferences) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) { source.collect { collector.emit(it.get(preferences.TRAKT_USERNAME)) } }
}

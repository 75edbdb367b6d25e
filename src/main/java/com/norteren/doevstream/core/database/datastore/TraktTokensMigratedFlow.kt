/*
 * Maps every Preferences snapshot from source to its TRAKT_TOKENS_MIGRATED flag and treats a
 * missing key as false, so a store where it was never set reads as not migrated.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TraktTokensMigratedFlow(private val source: Flow<Preferences>, private val preferences: AppPreferences) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) { source.collect { collector.emit(it.get(preferences.TRAKT_TOKENS_MIGRATED) ?: false) } }
}

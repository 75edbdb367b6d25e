/*
 * Maps every Preferences snapshot emitted by source to its TRAKT_REFRESH_TOKEN value, or null when
 * the key is absent; each collect re-collects source, and repeated values are emitted again.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshTokenFlow(private val source: Flow<Preferences>, private val preferences: AppPreferences) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) { source.collect { collector.emit(it.get(preferences.TRAKT_REFRESH_TOKEN)) } }
}

/*
 * Maps every Preferences snapshot from source to its TRAKT_TOKEN_EXPIRY value; a missing key
 * yields 0L, so collectors cannot tell an unset expiry from a stored zero.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TokenExpiryFlow(private val source: Flow<Preferences>, private val preferences: AppPreferences) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) { source.collect { collector.emit(it.get(preferences.TRAKT_TOKEN_EXPIRY) ?: 0L) } }
}

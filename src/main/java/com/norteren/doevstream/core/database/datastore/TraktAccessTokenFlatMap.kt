/*
 * invoke forwards all values of traktAccessTokenFor(profileId) into collector and suspends until
 * that flow completes; a null profileId instead emits one null and returns.
 */
package com.norteren.doevstream.core.database.datastore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class TraktAccessTokenFlatMap(private val preferences: AppPreferences) {
    suspend fun invoke(collector: FlowCollector<String?>, profileId: String?) {
        val f = if (profileId == null) flowOf(null) else preferences.traktAccessTokenFor(profileId)
        collector.emitAll(f)
    }
}

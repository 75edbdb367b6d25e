/*
 * invoke forwards all values of traktUsernameFor(profileId) into collector and suspends until that
 * flow completes; a null profileId emits one null and returns at once.
 */
package com.norteren.doevstream.core.database.datastore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class TraktUsernameFlatMap(private val preferences: AppPreferences) {
    suspend fun invoke(collector: FlowCollector<String?>, profileId: String?) {
        val f = if (profileId == null) flowOf(null) else preferences.traktUsernameFor(profileId)
        collector.emitAll(f)
    }
}

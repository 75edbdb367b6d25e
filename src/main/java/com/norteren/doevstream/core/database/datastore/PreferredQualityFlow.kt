/*
 * Maps each Preferences snapshot from upstream to the preferred quality string stored under
 * appPreferences' key, using "Auto" when nothing is set.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PreferredQualityFlow constructor(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { it ->
            val value = it[appPreferences.PREFERRED_QUALITY] ?: "Auto"
            // One emission per upstream snapshot, so collectors may see the same quality string
            // several times in a row.
            collector.emit(value)
        }
    }
}

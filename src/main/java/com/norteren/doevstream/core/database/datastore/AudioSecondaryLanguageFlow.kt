/*
 * Maps each Preferences snapshot from upstream to the audio secondary language string in
 * appPreferences, emitting an empty string when nothing is stored.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class AudioSecondaryLanguageFlow constructor(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Collection lasts as long as upstream does, and every snapshot, including repeats, is
        // forwarded to the collector.
        upstream.collect { it ->
            val value = it[appPreferences.AUDIO_SECONDARY_LANGUAGE] ?: ""
            collector.emit(value)
        }
    }
}

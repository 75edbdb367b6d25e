/*
 * Maps each Preferences snapshot from upstream to the audio preferred language string stored under
 * appPreferences' key, using an empty string when the key is missing.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class AudioPreferredLanguageFlow constructor(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { it ->
            val value = it[appPreferences.AUDIO_PREFERRED_LANGUAGE] ?: ""
            // Each upstream snapshot produces one emission, even if the value is unchanged, and
            // the emission runs inside upstream's collect.
            collector.emit(value)
        }
    }
}

/*
 * Adapts a Preferences flow into a Float flow of keyboard wobble values. Each collect call
 * re-collects upstream through a KeyboardWobbleCollector, and equal values are emitted again.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyboardWobbleFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(KeyboardWobbleCollector(collector, appPreferences))
    }
}

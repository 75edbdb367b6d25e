/*
 * Forwards the keyboard wobble value from each Preferences snapshot downstream as a Float, one
 * value per snapshot.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class KeyboardWobbleCollector(
    private val downstream: FlowCollector<Float>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset value falls back to 1f rather than null.
        val wobble = value[appPreferences.KEYBOARD_WOBBLE] ?: 1f
        downstream.emit(wobble)
    }
}

package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import com.norteren.doevstream.core.network.ContentPolicy
import kotlinx.coroutines.flow.FlowCollector

/**
 * Effective adult-content gate: BOTH the build policy ([ContentPolicy.adultAllowed]) AND
 * the user's preference must be true.
 */
class AdultContentAllowedCollector(
    private val downstream: FlowCollector<Boolean>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // When the build policy forbids adult content, this emits false whatever the stored
        // preference holds; an unset preference also emits false.
        val show = ContentPolicy.adultAllowed &&
            (value[appPreferences.SHOW_ADULT_CONTENT] ?: false)
        downstream.emit(show)
    }
}

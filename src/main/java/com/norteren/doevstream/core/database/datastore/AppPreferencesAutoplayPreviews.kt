/*
 * Exposes the autoplay-previews setting as a cold Boolean flow by adapting an upstream Preferences
 * flow.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesAutoplayPreviews(
    private val flow: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<Boolean> {
    /**
     * Each collection subscribes to the upstream flow anew; every snapshot produces one Boolean
     * for the caller.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            AppPreferencesAutoplayPreviewsCollector(
                collector = collector,
                preferences = preferences,
            ),
        )
    }
}

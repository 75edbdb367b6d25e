/*
 * Exposes the first-launch flag as a cold Boolean flow by adapting an upstream Preferences flow.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppPreferencesFirstLaunch(
    private val flow: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<Boolean> {
    /**
     * Each collection re-subscribes upstream, emitting one Boolean per snapshot, including
     * unchanged ones.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(
            AppPreferencesFirstLaunchCollector(
                collector = collector,
                preferences = preferences,
            ),
        )
    }
}

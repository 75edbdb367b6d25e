/*
 * A cold Flow<Boolean> of the migration flag: each collect runs upstream once and feeds every
 * Preferences snapshot through a new TraktMigratedMapCollector.
 */
package com.norteren.doevstream.core.database.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TraktMigratedMapFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TraktMigratedMapCollector(collector, appPreferences))
    }
}

package com.norteren.doevstream.core.database.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Delegation creates one store per process for this name; the SupervisorJob keeps a failed child
 * from cancelling the scope.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "app_prefs",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)

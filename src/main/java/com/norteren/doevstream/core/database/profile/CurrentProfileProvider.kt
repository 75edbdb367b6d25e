/*
 * Reads the active profile id from app preferences, once or as a live flow.
 */
package com.norteren.doevstream.core.database.profile

import com.norteren.doevstream.core.database.datastore.AppPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class CurrentProfileProvider(
    private val prefs: AppPreferences,
) {
    /**
     * Takes only the first emitted value; callers treat null as no active profile.
     */
    suspend fun currentId(): String? = prefs.activeProfileId.first()
    fun flow(): Flow<String?> = prefs.activeProfileId
}

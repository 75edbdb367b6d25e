package com.norteren.doevstream.feature.home

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores, per profile, a mark for each show [imdbId], kept in `SharedPreferences`
 * under the key `profileId|imdbId`.
 */
class TraktSyncMarks(context: Context) {

    private val prefs = context.getSharedPreferences("trakt_sync_marks", Context.MODE_PRIVATE)

    /** The stored mark for a show under a profile, or null if there is none yet. */
    fun get(profileId: String, imdbId: String): String? = prefs.getString(key(profileId, imdbId), null)

    /**
     * An empty map returns early, so no editor is opened for nothing.
     */
    fun putAll(profileId: String, marks: Map<String, String>) {
        if (marks.isEmpty()) return
        val editor = prefs.edit()
        // Existing marks for the same profile and show are overwritten; marks absent from the map
        // are left as they are.
        for ((imdbId, completedAt) in marks) editor.putString(key(profileId, imdbId), completedAt)
        // apply writes to disk asynchronously, but later reads through the same preferences
        // already see the new values.
        editor.apply()
    }

    /**
     * Ids containing "|" could make two different pairs share one key.
     */
    private fun key(profileId: String, imdbId: String) = "$profileId|$imdbId"
}

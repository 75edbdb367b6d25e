/*
 * Writes watch progress to the Supabase "watch_progress" table. Rows with both season and episode
 * use a native upsert. Movie rows are first updated by profile, content and type. If none matched,
 * a row is inserted. If that insert fails, the update is tried again, and the insert's error is
 * rethrown only if that also matches nothing.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.serialization.json.JsonObject

suspend fun SupabaseClient.upsertWatchProgress(row: RemoteWatchProgress) {
    if (row.season != null && row.episode != null) {
        // Series rows are keyed by profile, content, season and episode.
        from("watch_progress").upsert(row) {
            onConflict = "profile_id,content_id,season,episode"
        }
        return
    }

    // Throws IllegalArgumentException on a null profileId, since the movie update filters by it.
    val profileId = requireNotNull(row.profileId) { "movie progress without profile" }

    if (upsertWatchProgressUpdate(row, profileId)) return

    // No movie row matched: insert one, and try the update again if the insert fails.
    val error = runCatching {
        from("watch_progress").insert(row)
    }.exceptionOrNull() ?: return

    if (!upsertWatchProgressUpdate(row, profileId)) throw error
}

private suspend fun SupabaseClient.upsertWatchProgressUpdate(
    progress: RemoteWatchProgress,
    profileId: String,
): Boolean {
    val result = from("watch_progress").update(progress) {
        // Selecting "id" makes the update return the changed rows, so an empty list means no movie
        // row matched.
        select(Columns.list("id"))
        filter {
            eq("profile_id", profileId)
            eq("content_id", progress.contentId)
            eq("content_type", "movie")
        }
    }

    return result.decodeList<JsonObject>().isNotEmpty()
}

/*
 * Records a trailer playback failure as one row in the trailer_failures table, tagged with the
 * signed-in user's id. The log method builds a RemoteTrailerFailure from its arguments and inserts
 * it. Nothing is sent when no user is signed in, and any exception is swallowed, so callers never
 * see a failure.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from

/**
 * Invia a Supabase un record ogni volta che l'app non è riuscita a far partire un trailer.
 * I dati finiscono in `trailer_failures`.
 */
class TrailerFailureRepository(private val supabase: SupabaseClient) {

    private val table = "trailer_failures"

    suspend fun log(
        appSource: String,
        profileId: String?,
        tmdbId: String?,
        imdbId: String?,
        youtubeId: String?,
        errorType: String,
        errorDetail: String?,
        country: String?,
        appVersion: String?,
        deviceModel: String?
    ) {
        try {
            // With no current session the method returns early, so failures from signed-out users
            // are dropped without a trace.
            val userId = supabase.auth.currentUserOrNull()?.id ?: return
            // errorDetail is cut to its first 500 characters, so a 1200-character message is
            // stored as only its first 500.
            val row = RemoteTrailerFailure(
                userId = userId,
                profileId = profileId,
                appSource = appSource,
                tmdbId = tmdbId,
                imdbId = imdbId,
                youtubeId = youtubeId,
                errorType = errorType,
                errorDetail = errorDetail?.take(500),
                country = country,
                appVersion = appVersion,
                deviceModel = deviceModel
            )
            supabase.from(table).insert(
                listOf(row)
            )
        } catch (_: Throwable) {
            // Best-effort: gli errori vengono ignorati
        }
    }
}

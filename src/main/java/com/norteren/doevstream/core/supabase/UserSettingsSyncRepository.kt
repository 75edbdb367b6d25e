/*
 * Builds one settings row from local preferences and reads or upserts that row per profile in the
 * remote user_settings table. localSettings merges eight preference flows into one
 * RemoteUserSettings whose JSON data holds the player and timing values. push adds the signed-in
 * user id and the profile id to the row. If a push fails with a network-type error, the row is
 * queued for a later upsert, but the caller still gets the failure.
 */
package com.norteren.doevstream.core.supabase

import com.norteren.doevstream.core.database.datastore.AppPreferences
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Syncs the `user_settings` row (languages, UI prefs and a JSONB `data` blob).
 * Timing/player prefs are stored in `data`.
 */
class UserSettingsSyncRepository(
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
    private val syncQueue: SyncQueueRepository,
    private val prefs: AppPreferences,
) {
    private val table = "user_settings"

    /**
     * Throws IllegalStateException via error() when nobody is signed in, so callers inside try or
     * runCatching see an ordinary failure.
     */
    private fun requireUserId(): String = authRepo.getCurrentUserId() ?: error("Not authenticated")

    /** Local settings as a flow of [RemoteUserSettings] to push. */
    fun localSettings(): Flow<RemoteUserSettings> {
        // Null values get defaults: no app locale becomes "en" and no subtitle language becomes
        // "off".
        val prefRows = combine(
            prefs.appLocale,
            prefs.subtitleLanguage,
            prefs.autoplayNext,
            prefs.autoplayPreviews,
            prefs.preferredQuality,
        ) { locale, sub, autoplay, previews, quality ->
            RemoteUserSettings(
                audioLang = locale ?: "en",
                subtitleLang = sub ?: "off",
                autoplayNext = autoplay,
                data = buildJsonObject {
                    put("autoplay_previews", JsonPrimitive(previews))
                    put("preferred_quality", JsonPrimitive(quality))
                },
            )
        }
        val timingRows = combine(
            prefs.nextPopupSeconds,
            prefs.autoplayCountdownSeconds,
            prefs.seekStepSeconds,
        ) { nextPopup, countdown, seekStep ->
            mapOf(
                "next_popup_seconds" to JsonPrimitive(nextPopup),
                "autoplay_countdown_seconds" to JsonPrimitive(countdown),
                "seek_step_seconds" to JsonPrimitive(seekStep),
            )
        }
        // Timing entries are added last, so a key present in both maps takes the timing value; the
        // result emits once every source has emitted.
        return combine(prefRows, timingRows) { settings, timing ->
            settings.copy(
                data = JsonObject(
                    ((settings.data?.orEmpty() ?: emptyMap()) + timing),
                ),
            )
        }
    }

    /**
     * Looks the row up by profile id alone and yields null when there is none.
     */
    suspend fun pull(profileId: String): Result<RemoteUserSettings?> = runCatching {
        supabase.from(table).select {
            filter { eq("profile_id", profileId) }
        }.decodeList<RemoteUserSettings>().firstOrNull()
    }

    suspend fun push(profileId: String, settings: RemoteUserSettings): Result<Unit> {
        return try {
            val userId = requireUserId()
            supabase.from(table).upsert(settings.copy(userId = userId, profileId = profileId)) {
                // Conflicts on profile_id, so each profile keeps one settings row and a repeat
                // push overwrites it.
                onConflict = "profile_id"
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            if (e.isNetworkOrTransient()) {
                // The id is read again because the failure may come from requireUserId itself;
                // with no user, nothing is queued.
                val currentUserId = authRepo.getCurrentUserId()
                if (currentUserId != null) {
                    syncQueue.enqueue(
                        action = "upsert",
                        table = table,
                        payload = syncJson.encodeToString(
                            RemoteUserSettings.serializer(),
                            settings.copy(userId = currentUserId, profileId = profileId),
                        ),
                    )
                }
            }
            Result.failure(e)
        }
    }

    companion object {
        /** Timing/player-setting keys stored in `data` JSONB. */
        val TIMING_KEYS = listOf(
            "next_popup_seconds",
            "autoplay_countdown_seconds",
            "seek_step_seconds",
        )
        const val KEY_NEXT_POPUP = "next_popup_seconds"
        const val KEY_COUNTDOWN = "autoplay_countdown_seconds"
        const val KEY_SEEK_STEP = "seek_step_seconds"
    }
}

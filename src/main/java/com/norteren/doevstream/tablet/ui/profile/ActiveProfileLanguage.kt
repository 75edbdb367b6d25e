package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Holds its own scope with a plain Job and is never cancelled, so both flows stay collected for as
 * long as this object lives.
 */
class ActiveProfileLanguage(
    watchProfileRepository: WatchProfileRepository,
    appPreferences: AppPreferences,
) {
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    /**
     * The TMDB-style locale for the active profile (e.g., "en-US"). Updates
     * whenever the active profile changes or that profile's `languageCode`
     * changes. Starts as "en-US" until the first value is available.
     */
    val currentTmdbLanguage: StateFlow<String> =
        combine(
            appPreferences.activeProfileId,
            watchProfileRepository.observeAll(),
        ) { activeId, profiles ->
            val code = profiles.firstOrNull { it.id == activeId }?.languageCode ?: "en"
            // A profile with no language, or an active id that matches no profile, falls back to
            // "en" and so yields "en-US".
            normalizeTmdbLanguage(code)
        }.stateIn(scope, SharingStarted.Eagerly, "en-US")

    /**
     * The app UI language for the active profile: the profile's
     * `languageCode` when it is set, otherwise the stored `appLanguage`,
     * otherwise "en".
     */
    val currentAppLanguage: StateFlow<String> =
        combine(
            appPreferences.appLanguage,
            appPreferences.activeProfileId,
            watchProfileRepository.observeAll(),
        ) { persisted, activeId, profiles ->
            val code = profiles.firstOrNull { it.id == activeId }?.languageCode
            // A blank profile code counts as unset here, unlike the TMDB flow where only null
            // falls back, so "" yields the stored app language.
            when {
                !code.isNullOrBlank() -> code
                persisted.isBlank() -> "en"
                else -> persisted
            }
        }.stateIn(scope, SharingStarted.Eagerly, "en")

    companion object {
        // Maps a bare language code to a TMDB region locale, e.g. "pt" becomes "pt-BR"; any other
        // code, including one that already has a region, passes through unchanged.
        fun normalizeTmdbLanguage(code: String): String = when (code) {
            "en" -> "en-US"
            "fr" -> "fr-FR"
            "es" -> "es-ES"
            "ar" -> "ar-SA"
            "zh" -> "zh-CN"
            "hi" -> "hi-IN"
            "pt" -> "pt-BR"
            "ru" -> "ru-RU"
            "ja" -> "ja-JP"
            "de" -> "de-DE"
            "it" -> "it-IT"
            "ko" -> "ko-KR"
            "tr" -> "tr-TR"
            "nl" -> "nl-NL"
            "pl" -> "pl-PL"
            else -> code
        }
    }
}

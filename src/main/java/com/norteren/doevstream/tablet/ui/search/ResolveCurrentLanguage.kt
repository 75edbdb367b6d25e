/*
 * Turns the active profile's language code into a normalized TMDB language code.
 */
package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.supabase.RemoteWatchProfile

/** Resolve the current TMDB language from the active profile. */
internal suspend fun resolveCurrentLanguage(profileId: String, profiles: List<RemoteWatchProfile>): String {
    // An unmatched profile id and a null language code both fall back to "en" before
    // normalization.
    val langCode = findActiveProfile(profileId, profiles)?.languageCode ?: "en"
    return ContentLocalizationRepository.normalizeTmdbLanguage(langCode)
}

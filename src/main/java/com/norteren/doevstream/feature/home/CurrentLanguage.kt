/*
 * Takes the active profile's language code, defaulting to "en" when no profile matches or its code
 * is null, and normalizes it for TMDB.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.supabase.RemoteWatchProfile

internal fun currentTmdbLanguageSnapshot(
    activeProfileId: String,
    profiles: List<RemoteWatchProfile>,
): String {
    val code = profiles.firstOrNull { it.id == activeProfileId }?.languageCode ?: "en"
    return ContentLocalizationRepository.normalizeTmdbLanguage(code)
}

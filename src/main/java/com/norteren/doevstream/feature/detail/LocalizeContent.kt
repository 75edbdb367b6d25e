package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.ContentLocalizationRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

private suspend fun DetailViewModel.localizeContent(cleanedId: String, normalizedType: String) {
    val profileId = appPreferences.activeProfileId.first()
    val profile = watchProfileRepository.observeAll().first().firstOrNull { it.id == profileId }
    // Falls back to "en" when no profile matches the active id or its language is null.
    val language = profile?.languageCode ?: "en"
    val localized = contentLocalizationRepository.localize(
        cleanedId,
        normalizedType,
        ContentLocalizationRepository.normalizeTmdbLanguage(language)
    ) ?: return
    // Reached only when localization succeeded.
    _state.update {
        it.copy(
            localizedName = localized.name,
            localizedOverview = localized.overview,
            localizedGenres = localized.genres
        )
    }
}

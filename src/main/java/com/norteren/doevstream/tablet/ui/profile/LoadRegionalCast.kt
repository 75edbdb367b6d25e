/*
 * Takes the first movie TMDB discovers for a language and returns up to six of its cast members
 * who have photos, or an empty list on any failure.
 */
package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.network.model.TmdbCastMember

internal suspend fun ProfileSelectorViewModel.loadRegionalCast(
    lang: String
): List<TmdbCastMember> {
    return try {
        val discover = tmdbService.discoverMoviesByLanguage(langCode = lang)
        val movie = discover.results.firstOrNull() ?: return emptyList()
        val credits = tmdbService.getMovieCredits(movie.id, language = lang)
        // Sorting before filtering keeps the earliest-billed members with photos: if order 1 lacks
        // one, orders 0, 2 and 3 are kept.
        credits.cast
            .sortedBy { it.order }
            .filter { !it.profilePath.isNullOrBlank() }
            .take(6)
    } catch (e: Throwable) {
        emptyList()
    }
}

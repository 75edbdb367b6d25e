package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.network.model.TmdbPerson

/** Cerca una persona TMDB per nome nella lingua indicata e restituisce
 *  il primo risultato che ha una foto. */
internal suspend fun ProfileSelectorViewModel.searchCuratedPerson(
    name: String,
    lang: String
): TmdbPerson? = try {
    val res = tmdbService.searchPerson(name, lang)
    // Only a result with a non-blank photo path qualifies. No match or any thrown error,
    // cancellation included, returns null.
    res.results.firstOrNull { !it.profilePath.isNullOrBlank() }
} catch (e: Throwable) { null }

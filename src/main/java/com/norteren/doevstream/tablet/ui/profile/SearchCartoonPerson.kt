package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.network.model.TmdbPerson

/** Cerca un film per titolo e ne usa il poster come immagine della persona. */
internal suspend fun ProfileSelectorViewModel.searchCartoonPerson(
    title: String
): TmdbPerson? = try {
    val res = tmdbService.searchMovie(title)
    // Results without a poster are skipped. Any thrown error, coroutine cancellation included,
    // yields null instead of propagating.
    res.results.firstOrNull { !it.posterPath.isNullOrBlank() }?.let {
        // id negato del film; il path è quello del poster.
        TmdbPerson(id = -it.id, name = it.title ?: title, profilePath = it.posterPath)
    }
} catch (e: Throwable) { null }

package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.network.model.TmdbPersonPopularResponse

/**
 * Prima pagina delle persone popolari da TMDB nella lingua indicata.
 */
internal suspend fun ProfileSelectorViewModel.loadPopularPeople(
    lang: String
): TmdbPersonPopularResponse? = try {
    tmdbService.getPopularPeople(language = lang, page = 1)
} catch (e: Throwable) {
    // Any failure, including coroutine cancellation, becomes null, so callers must treat null as
    // no data.
    null
}

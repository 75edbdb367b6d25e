/*
 * Builds the new-movies row from results that have a poster, a title and a release date, newest
 * first, capped at 20, and resolved concurrently.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverResponse
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun MoviesShowsProviderViewModel.loadNewMoviesRowItems(
    response: TmdbDiscoverResponse,
): List<ContentItem> = coroutineScope {
    // Release dates are compared as strings. Items that resolve to null are dropped after the cap,
    // so the row can hold fewer than 20.
    response.results
        .filter { item ->
            item.posterPath != null &&
                item.title != null &&
                !item.releaseDate.isNullOrBlank()
        }
        .sortedByDescending { item -> item.releaseDate }
        .take(20)
        .map { item -> async { resolveMovieItem(item) } }
        .awaitAll()
        .filterNotNull()
}

/*
 * Resolves the leading discover results into row items concurrently, dropping any that resolve to
 * null.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverResponse
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun MoviesShowsProviderViewModel.loadMovieRowItems(
    response: TmdbDiscoverResponse,
    limit: Int,
): List<ContentItem> = coroutineScope {
    // Output keeps response order; a limit of 0 gives an empty list, and a negative limit throws.
    response.results.take(limit)
        .map { item -> async { resolveMovieItem(item) } }
        .awaitAll()
        .filterNotNull()
}

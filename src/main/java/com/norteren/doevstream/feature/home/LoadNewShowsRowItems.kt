/*
 * Resolves up to 20 already-selected show items concurrently into row items, skipping those that
 * resolve to null.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun MoviesShowsProviderViewModel.loadNewShowsRowItems(
    survivors: List<TmdbDiscoverItem>,
): List<ContentItem> = coroutineScope {
    // awaitAll keeps input order; if one resolution throws, the scope cancels the others and
    // rethrows.
    survivors.take(20)
        .map { item -> async { resolveShowItem(item) } }
        .awaitAll()
        .filterNotNull()
}

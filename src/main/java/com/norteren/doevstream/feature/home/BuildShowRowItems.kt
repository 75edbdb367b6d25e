/*
 * Turns discover results into show content items by resolving each one concurrently through
 * resolveShowRowItem, keeping input order and dropping any that resolve to null.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun MoviesShowsProviderViewModel.buildShowRowItems(
    survivors: List<TmdbDiscoverItem>
): List<ContentItem> = coroutineScope {
    survivors.map { item -> async { resolveShowRowItem(item) } }.awaitAll().filterNotNull()
}

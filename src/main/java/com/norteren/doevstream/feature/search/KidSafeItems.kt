package com.norteren.doevstream.feature.search

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Filter [items] down to ones the content rating repository reports
 * as kid-safe at [band], checked in parallel.
 *
 * Only imdb-keyed ids (`tt...`) are checked; all other ids are
 * dropped.
 */
internal suspend fun SearchViewModel.filterKidSafeByRating(
    items: List<ContentItem>,
    band: KidsBand,
): List<ContentItem> =
    coroutineScope {
        // Non-imdb ids are dropped before any rating lookup; coroutineScope means one failing
        // check cancels the rest and fails the whole call. Input order is kept.
        items
            .filter { item ->
                item.id.startsWith("tt")
            }.map { item ->
                async { item to contentRatingRepository.isKidSafe(item.id, band) }
            }.awaitAll()
            .filter { (_, safe) -> safe }
            .map { (item, _) -> item }
    }

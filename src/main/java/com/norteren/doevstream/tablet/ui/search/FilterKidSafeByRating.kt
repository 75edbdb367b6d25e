package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Keeps only items with an IMDb id ("tt" prefix) that ContentRatingRepository
 * reports as kid-safe for the given band. Items are checked concurrently.
 */
internal suspend fun TvSearchViewModel.filterKidSafeByRating(items: List<ContentItem>, band: KidsBand): List<ContentItem> =
    coroutineScope {
        // Non-"tt" ids are dropped before any rating lookup, and awaitAll keeps input order, so
        // surviving items stay in order.
        items.filter { it.id.startsWith("tt") }
            .map { async { kidSafeEntry(it, band) } }
            .awaitAll()
            .filter { it.second }
            .map { it.first }
    }

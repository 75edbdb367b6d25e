package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.model.MetaPreview
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Keep only items with an IMDb id that the content rating repository
 * reports as kid-safe for the given band. The checks run in parallel.
 */
internal suspend fun TvDetailViewModel.filterKidSafe(
    items: List<MetaPreview>,
    band: KidsBand,
): List<MetaPreview> =
    coroutineScope {
        // Items without an IMDb id are excluded outright, never checked.
        val eligible = items.filter { it.id.startsWith("tt") }
        val verdicts =
            eligible
                .map { item -> async { item to contentRatingRepository.isKidSafe(item.id, band) } }
                .awaitAll()
        // Results keep input order since awaitAll returns in launch order; an exception from any
        // check fails the whole call.
        verdicts.filter { it.second }.map { it.first }
    }

/*
 * Keeps the shows whose certificate from resolveShowSurvivor is in the band's TV ratings, looking
 * them up concurrently and preserving input order; shows without a certificate are dropped.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun MoviesShowsProviderViewModel.filterShowRowSurvivors(
    rawItems: List<TmdbDiscoverItem>,
    band: KidsBand
): List<TmdbDiscoverItem> = coroutineScope {
    rawItems
        .map { item -> async { resolveShowSurvivor(item) } }
        .awaitAll()
        .filter { (_, cert) -> cert != null && cert in band.tvRatings }
        .map { it.first }
}

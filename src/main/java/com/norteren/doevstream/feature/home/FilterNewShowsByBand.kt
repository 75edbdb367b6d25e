package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Resolves per-show certs in parallel and keeps the shows whose cert is in the band's TV ratings. */
internal suspend fun MoviesShowsProviderViewModel.filterNewShowsByBand(
    candidates: List<TmdbDiscoverItem>,
    band: KidsBand
): List<TmdbDiscoverItem> = coroutineScope {
    // Certs resolve concurrently, and awaitAll keeps input order, so survivors stay in discovery
    // order; a null cert always drops the show.
    candidates
        .map { c -> async { resolveNewShowSurvivor(c) } }
        .awaitAll()
        .filter { (_, cert) -> cert != null && cert in band.tvRatings }
        .map { it.first }
}

package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverItem

/** Pairs a show with its resolved certification. */
internal suspend fun MoviesShowsProviderViewModel.resolveShowSurvivor(
    item: TmdbDiscoverItem
): Pair<TmdbDiscoverItem, String?> {
    // The cert may be null, which later filters treat as not allowed for any band.
    val id = item.id
    val cert = resolveShowCert(id)
    return Pair(item, cert)
}

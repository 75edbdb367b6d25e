package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverItem

/**
 * Pairs a new show with its certification; a null cert means none was resolved.
 */
internal suspend fun MoviesShowsProviderViewModel.resolveNewShowSurvivor(
    item: TmdbDiscoverItem
): Pair<TmdbDiscoverItem, String?> {
    val id = item.id
    val cert = resolveShowCert(id)
    return Pair(item, cert)
}

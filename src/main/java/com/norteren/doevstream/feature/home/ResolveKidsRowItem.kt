package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Resolves one Kids row candidate to a content item while holding the id-lookup lock.
internal suspend fun resolveKidsRowItem(
    model: HomeViewModel,
    idLookups: Mutex,
    spec: KidsRowSpec,
    item: TmdbDiscoverItem,
): ContentItem? = idLookups.withLock {
    // The lock serializes resolution, so the concurrent asyncs from fetchKidsRowItems only overlap
    // outside it. Any type other than "movie" resolves as a series.
    if (spec.type == "movie") model.resolveNewMovieItem(item) else model.resolveNewSeriesItem(item)
}

package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex

// Resolves all candidates of one Kids row concurrently and drops those that did not resolve.
internal suspend fun CoroutineScope.fetchKidsRowItems(
    candidates: List<TmdbDiscoverItem>,
    model: HomeViewModel,
    idLookups: Mutex,
    spec: KidsRowSpec,
): List<ContentItem> =
    candidates
        .map { item -> async { resolveKidsRowItem(model, idLookups, spec, item) } }
        .awaitAll()
        .filterNotNull()

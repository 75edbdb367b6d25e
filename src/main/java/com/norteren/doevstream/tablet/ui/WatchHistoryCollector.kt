/*
 * Collects a watch history flow into the view model's state, so each emission replaces the stored
 * entry and a null emission clears it.
 */
package com.norteren.doevstream.tablet.ui

import kotlinx.coroutines.flow.update

// ── Watch history ──────────────────────────────────────────────────────────────

internal class WatchHistoryCollector<T>(private val model: TvDetailViewModel) : kotlinx.coroutines.flow.FlowCollector<com.norteren.doevstream.core.database.entity.WatchHistoryEntity?> {
    /**
     * Only watchHistory changes.
     */
    override suspend fun emit(entity: com.norteren.doevstream.core.database.entity.WatchHistoryEntity?) = model._state.update { it.copy(watchHistory = entity) }
}

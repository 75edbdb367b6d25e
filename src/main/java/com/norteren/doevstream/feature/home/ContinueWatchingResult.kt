/*
 * Builds continue-watching items for all show ids concurrently, one async child per id within
 * coroutineScope, and returns only once every child finishes. Each id picks a history row, builds
 * an item through buildCwItem and tags it with that row's source; failed or null builds are
 * dropped, and the order follows allShowIds.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope


internal suspend fun HomeViewModel.computeContinueWatchingResult(
    allShowIds: Set<String>,
    grouped: Map<String, List<WatchHistoryEntity>>,
    profileId: String,
    traktConnected: Boolean,
    cinemetaBase: String,
    traktWatched: Map<String, Set<Pair<Int, Int>>>,
    history: List<WatchHistoryEntity>,
): List<ContentItem> {
    return coroutineScope {
        allShowIds.map { showId ->
            async {
                val rows = grouped[showId]
                // Prefer the row whose id equals the show id, else the group's latest-watched row;
                // null when the show has no rows.
                val first = rows?.firstOrNull { it.id == showId } ?: rows?.maxByOrNull { it.lastWatched }
                val source = first?.let { it.source ?: "" } ?: ""
                val item = runCatching {
                    buildCwItem(
                        row = first,
                        baseImdbId = showId,
                        profileId = profileId,
                        traktConnected = traktConnected,
                        cinemetaBase = cinemetaBase,
                        traktWatched = traktWatched,
                        history = history,
                    )
                }.getOrNull()
                item?.copy(contentSource = source)
            }
        }.awaitAll().filterNotNull()
    }
}

package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class HomeViewModel(
    internal val catalogRepository: CatalogRepository
) : ViewModel() {

    private var bulkProgressFetchedAt = 0L
    private var bulkProgressSucceeded = false
    private val progressCache: MutableMap<String, CachedProgress> = mutableMapOf()
    private val progressCacheMutex = Mutex()

    private suspend fun clearProgressCache() {
        // Only the map is guarded by the mutex; the two bulk flags are reset outside the lock.
        progressCacheMutex.withLock { progressCache.clear() }
        bulkProgressFetchedAt = 0L
        bulkProgressSucceeded = false
    }

    suspend fun computeContinueWatching(
        history: List<WatchHistoryEntity>,
        profileId: String?,
        traktConnected: Boolean,
        traktWatched: Map<String, Set<Pair<Int, Int>>>,
        hidden: Set<String>,
        excluded: Set<String> = emptySet()
    ): List<ContentItem> {
        // Without a profile there is nothing to show.
        if (profileId == null) return emptyList()

        // Derive Cinemeta base URL from the enabled addons, falling back to the public endpoint
        val cinemetaBase = runCatching {
            catalogRepository.getEnabledAddons().first()
                .firstOrNull { it.manifestUrl.lowercase().contains("cinemeta") }
                ?.manifestUrl?.removeSuffix("/manifest.json")
        }.getOrNull() ?: "https://v3-cinemeta.strem.io"

        // Episode rows share the part of the id before the first colon, so all episodes of one
        // show fall into one group; an id without a colon is its own key.
        val byId = history.groupBy { it.id.substringBefore(":") }

        val watchedIds = if (traktConnected) traktWatched.keys else emptySet<String>()
        // Shows from local history plus shows known to Trakt
        val allIds = byId.keys + watchedIds
        // Exclusions are resolved against Trakt-known ids, so a show present only in Trakt can
        // still be excluded.
        val effectiveExcluded = resolveEffectiveExclusions(excluded, watchedIds, traktConnected)
        val filteredIds = allIds - hidden - effectiveExcluded

        // Each show is built concurrently; if one build throws, the scope cancels the rest and the
        // whole call fails. A null build result drops that show.
        val items = coroutineScope {
            filteredIds.map { baseId ->
                async {
                    buildCwItem(
                        baseId, byId[baseId].orEmpty(), profileId, traktConnected, cinemetaBase, traktWatched, history
                    )
                }
            }.awaitAll().filterNotNull()
        }
        // Newest first; items from the same show do not reorder other shows.
        return items.sortedByDescending { it.lastWatched }
    }

    private fun contentItemFromHistory(
        row: WatchHistoryEntity,
        unwatchedCount: Int,
        upNextSeason: Int,
        upNextEpisode: Int
    ): ContentItem {
        val cleanId = row.id.substringBefore(":")
        val fallbackPoster = "https://images.metahub.space/poster/medium/$cleanId/img"
        val fallbackBg = "https://images.metahub.space/background/medium/$cleanId/img"
        // Integer percent, truncated toward zero: progressMs 4500 of durationMs 10000 gives 45. A
        // non-positive duration yields 0 rather than dividing by zero.
        val progress = if (row.durationMs > 0) (row.progressMs * 100 / row.durationMs).toInt() else 0
        // The episode label is shown only when both season and episode are positive, zero-padded
        // to two digits, for example S03E07.
        val status = if (upNextSeason > 0 && upNextEpisode > 0) {
            val s = upNextSeason.toString().padStart(2, '0')
            val ep = upNextEpisode.toString().padStart(2, '0')
            "S${s}E${ep}" + if (progress > 0) " \u2022 $progress% watched" else ""
        } else if (progress > 0) {
            "$progress% watched"
        } else null
        return ContentItem(
            id = row.id,
            type = row.type,
            name = row.name,
            posterUrl = row.poster ?: fallbackPoster,
            backdropUrl = row.background ?: fallbackBg,
            personalStatus = status,
            progressPercent = progress,
            lastWatched = row.lastWatched,
            unwatchedCount = unwatchedCount,
            unwatchedSeason = upNextSeason,
            unwatchedEpisode = upNextEpisode
        )
    }

    // Stable signature of the history rows relevant to continue watching; progress is bucketed into twentieths
    internal fun cwHistorySignature(history: List<WatchHistoryEntity>): List<String> =
        history.sortedByDescending { it.lastWatched }
            .map { "${it.id}|${it.type}|${it.season}|${it.episode}|${it.name}|${if (it.durationMs > 0) it.progressMs * 20 / it.durationMs else 0}" }
}

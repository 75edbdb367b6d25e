package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.supabase.RemoteWatchProgressLite
import com.norteren.doevstream.core.ui.model.ContentItem

class HomeViewModel : ViewModel() {

    companion object {
        private const val HERO_ROW_ITEM_LIMIT = 6
        private const val HERO_MAX_ITEMS = 10
    }

    // Interleaves the first movie row and the first series row; falls back to the first non-empty row.
    fun buildHeroItems(rows: List<HomeContentRow>): List<ContentItem> {
        val stableRows = rows.filter { it.items.isNotEmpty() }
        val movieItems = stableRows
            .firstOrNull { it.type == "movie" }
            ?.items
            ?.take(HERO_ROW_ITEM_LIMIT)
            .orEmpty()
        val tvItems = stableRows
            .firstOrNull { it.type == "series" }
            ?.items
            ?.take(HERO_ROW_ITEM_LIMIT)
            .orEmpty()

        val mixed = mutableListOf<ContentItem>()
        val movieIterator = movieItems.iterator()
        val tvIterator = tvItems.iterator()
        // Alternates movie then series; when one side runs out the other continues alone, so 6
        // movies and 2 series give M,S,M,S,M,M,M,M.
        while (movieIterator.hasNext() || tvIterator.hasNext()) {
            if (movieIterator.hasNext()) mixed += movieIterator.next()
            if (tvIterator.hasNext()) mixed += tvIterator.next()
        }

        // Caps the alternation at 10; with both rows full (6 + 6) the last two series items are
        // dropped, so the hero never exceeds ten.
        return mixed
            .toList()
            .take(HERO_MAX_ITEMS)
            .ifEmpty {
                stableRows.firstOrNull()?.items.orEmpty().take(HERO_ROW_ITEM_LIMIT)
            }
    }

    private fun buildRemoteProgressEntity(
        remote: RemoteWatchProgressLite,
        existing: WatchHistoryEntity?,
        timestamp: Long
    ): WatchHistoryEntity {
        // A null season or episode is stored as 0.
        val normalizedSeason = remote.season ?: 0
        val normalizedEpisode = remote.episode ?: 0
        // A zero or negative timestamp is treated as missing and replaced by the current time.
        val updateTs = timestamp.takeIf { it > 0L } ?: System.currentTimeMillis()
        return if (existing == null) {
            WatchHistoryEntity(
                contentId = remote.contentId,
                contentType = remote.contentType,
                title = "",
                positionMs = remote.positionMs,
                durationMs = remote.durationMs,
                season = normalizedSeason,
                episode = normalizedEpisode,
                updatedAt = updateTs
            )
        } else {
            // Keeps the existing title and other fields; only progress, episode position and
            // timestamp come from the remote record.
            existing.copy(
                positionMs = remote.positionMs,
                durationMs = remote.durationMs,
                season = normalizedSeason,
                episode = normalizedEpisode,
                updatedAt = updateTs
            )
        }
    }

}

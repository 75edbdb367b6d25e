package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.util.AppStrings
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

// Trakt sync routines that read watch history and playback progress from the service
// and write the results to the stores.
// Members used here and declared elsewhere in the class:
//   private fun formatRelativeTime(isoDate: String): String
//   private fun parsePausedAt(pausedAt: String): Long
//   private suspend fun reconcileWatched(historyItems: List<TraktHistoryItem>)
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val catalogRepository: CatalogRepository,
    private val traktService: TraktService,
    private val watchHistoryRepository: WatchHistoryRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    private val _allTraktHistory = MutableStateFlow<List<ContentItem>>(emptyList())

    private suspend fun syncTraktHistoryRows() {
        // Only the first page of up to 50 entries is read, so older history is not synced here.
        val historyItems = traktService.getHistory(page = 1, limit = 50)

        // An empty page changes nothing, so the stored row and the in-memory list keep their
        // previous contents.
        if (historyItems.isNotEmpty()) {
            // Episodes of one show share poster and background but keep separate ids. distinctBy
            // keeps the first of any repeated id, so a repeated watch keeps the entry that comes
            // first on the page.
            val items = historyItems.mapNotNull { item ->
                when (item.type) {
                    "movie" -> item.movie?.let { movie ->
                        val imdbId = movie.ids.imdb ?: return@let null
                        ContentItem(
                            id = imdbId,
                            type = "movie",
                            name = movie.title,
                            poster = "https://images.metahub.space/poster/medium/$imdbId/img",
                            background = "https://images.metahub.space/background/medium/$imdbId/img",
                            description = item.watchedAt?.let {
                                "${AppStrings.get(appContext, R.string.home_watched, formatRelativeTime(it))}"
                            },
                            releaseInfo = movie.year?.toString()
                        )
                    }
                    "episode" -> {
                        val show = item.show
                        val episode = item.episode
                        if (show != null && episode != null) {
                            // A show without an IMDb id drops only this item from the mapping,
                            // while the rest of the page is still processed.
                            val imdbId = show.ids.imdb ?: return@mapNotNull null
                            // Season and episode are padded to two digits for display only, e.g.
                            // season 1, episode 3 gives "S01E03". The id keeps the unpadded
                            // numbers.
                            val season = episode.season.toString().padStart(2, '0')
                            val epNum = episode.number.toString().padStart(2, '0')
                            val watchedText = item.watchedAt?.let {
                                " • ${
                                    AppStrings.get(
                                        appContext,
                                        R.string.home_watched,
                                        formatRelativeTime(it)
                                    )
                                }"
                            } ?: ""
                            ContentItem(
                                id = "$imdbId:${episode.season}:${episode.number}",
                                type = "series",
                                name = show.title,
                                poster = "https://images.metahub.space/poster/medium/$imdbId/img",
                                background = "https://images.metahub.space/background/medium/$imdbId/img",
                                description = "S$season" + "E$epNum$watchedText"
                            )
                        } else null
                    }
                    else -> null
                }
            }.distinctBy { it.id }

            // The saved row and the in-memory list are replaced only when at least one item
            // mapped, so a page of unusable items keeps the previous row.
            if (items.isNotEmpty()) {
                catalogRepository.saveHomeRow("trakt_history", items)
                _allTraktHistory.value = items
            }

            // Reconciliation gets the raw page, including items that were dropped or merged during
            // mapping.
            try {
                reconcileWatched(historyItems)
            } catch (_: Throwable) {
                // Watched-status reconciliation is best-effort; never abort history sync.
            }
        }
    }
    private suspend fun syncTraktPlayback() {
        val playbackItems = traktService.getPlayback()
        val toSave = mutableListOf<WatchHistoryEntity>()
        val idsToDelete = mutableListOf<String>()

        for (item in playbackItems) {
            // The paused time becomes lastWatchedAt for every entry written from this item.
            val pivot = parsePausedAt(item.pausedAt)

            when (item.type) {
                "movie" -> {
                    val movie = item.movie ?: continue
                    val imdbId = movie.ids.imdb ?: continue
                    // A remote progress of 90% or more counts as finished, and the local entry is
                    // queued for deletion instead of being updated.
                    if (item.progress >= 90.0) {
                        idsToDelete.add(imdbId)
                    } else {
                        val existing = watchHistoryRepository.getById(imdbId)
                        // A missing entry or a zero duration counts as 0% progress, which also
                        // avoids dividing by zero.
                        val existingProgress = if (existing != null && existing.durationMs > 0) {
                            (existing.progressMs.toDouble() / existing.durationMs) * 100.0
                        } else 0.0
                        if (existing != null) {
                            // A local entry is overwritten only when the remote percentage exceeds
                            // the local one by more than 2 points, so small differences never
                            // cause a rewrite. Entries with zero duration are left alone, since
                            // their percentage cannot be rescaled.
                            if (item.progress > existingProgress + 2.0 && existing.durationMs > 0) {
                                // The remote percentage is rescaled to the local duration, e.g.
                                // 50% of 3600000 ms gives 1800000 ms.
                                val newProgressMs = ((item.progress / 100.0) * existing.durationMs).toLong()
                                toSave.add(existing.copy(
                                    lastWatchedAt = pivot,
                                    progressMs = newProgressMs
                                ))
                            }
                        } else {
                            // No local entry: progress percentage is stored against a nominal 100 s duration
                            toSave.add(WatchHistoryEntity(
                                id = imdbId, type = "movie", name = movie.title,
                                poster = "https://images.metahub.space/poster/medium/$imdbId/img",
                                background = "https://images.metahub.space/background/medium/$imdbId/img",
                                progressMs = (item.progress * 1000.0).toLong(),
                                durationMs = 100000L, lastWatchedAt = pivot
                            ))
                        }
                    }
                }
                "episode" -> {
                    val show = item.show ?: continue
                    val imdbId = show.ids.imdb ?: continue
                    val episode = item.episode ?: continue
                    // The id is built the same way as in the history rows, so playback entries
                    // match them, e.g. "tt0000001:1:3".
                    val episodeId = "$imdbId:${episode.season}:${episode.number}"
                    if (item.progress >= 90.0) {
                        idsToDelete.add(episodeId)
                    } else {
                        val existing = watchHistoryRepository.getById(episodeId)
                        val existingProgress = if (existing != null && existing.durationMs > 0) {
                            (existing.progressMs.toDouble() / existing.durationMs) * 100.0
                        } else 0.0
                        if (existing != null) {
                            if (item.progress > existingProgress + 2.0 && existing.durationMs > 0) {
                                val newProgressMs = ((item.progress / 100.0) * existing.durationMs).toLong()
                                toSave.add(existing.copy(
                                    lastWatchedAt = pivot,
                                    progressMs = newProgressMs
                                ))
                            }
                        } else {
                            toSave.add(WatchHistoryEntity(
                                id = episodeId, type = "series", name = show.title,
                                poster = "https://images.metahub.space/poster/medium/$imdbId/img",
                                background = "https://images.metahub.space/background/medium/$imdbId/img",
                                progressMs = (item.progress * 1000.0).toLong(),
                                durationMs = 100000L,
                                season = episode.season, episode = episode.number, lastWatchedAt = pivot
                            ))
                        }
                    }
                }
            }
        }
        // Saves and deletes are sent in one call after the loop, so no write happens while the
        // items are still being read.
        watchHistoryRepository.applyBatch(toSave, idsToDelete)
    }

}

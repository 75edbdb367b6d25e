package com.norteren.doevstream.feature.home

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.supabase.TraktWatchedEpisodeTimedRef
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import timber.log.Timber

data class HomeState(
    val includeAnime: Boolean = false,
    val maxPerRow: Int = HomeCachePolicy.MAX_ITEMS_PER_ROW,

    // Continue Watching
    val continueWatching: List<HistoryItem> = emptyList(),
    val continueWatchingMeta: Map<String, MetaLite> = emptyMap(),

    // Search and filters
    val showFilters: Boolean = true,
    val searchActive: Boolean = false,
    val searchQuery: String = "",
    val searchResultsMovies: List<ContentItem> = emptyList(),
    val searchResultsSeries: List<ContentItem> = emptyList(),
    val selectedTypes: Set<String> = setOf("Movie", "Series"),
    val selectedGenre: String = "All",

    // Ratings
    val ratingMap: Map<String, Double> = emptyMap(),

    // Visible rows for the screen
    val rows: List<MetaRow> = emptyList(),

    // Per-addon rows
    val addonRows: List<AddonRow> = emptyList(),

    // Rows as (title, items) pairs
    val mapRows: List<Pair<String, List<ContentItem>>> = emptyList(),

    // Raw feeds
    val trendingMovies: List<Meta> = emptyList(),
    val trendingSeries: List<Meta> = emptyList(),
    val animeTrending: List<Meta> = emptyList(),
    val animeSeasonPicks: List<Meta> = emptyList(),

    // Loading flag for the whole home
    val isLoading: Boolean = false,

    val needsDownloadGate: Boolean = false
) {
    @Immutable
    data class HistoryItem(
        val id: String,
        val title: String,
        val poster: String? = null,
        val type: String,
        val season: Int? = null,
        val episode: Int? = null,
        val lastWatched: Long = 0L,
        val progressMs: Long = 0L,
        val durationMs: Long = 0L
    )
}

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val skipRegistry: SkipRegistry,
    private val historyRepo: HistoryRepository,
    private val traktWatchedRepository: TraktWatchedRepository,
    private val traktProgressRepository: TraktProgressRepository,
    private val traktShowProgressCache: TraktShowProgressCacheStore,
    private val downloadDao: DownloadDao,
    private val profileScope: ProfileScope,
    private val authPreferences: AuthPreferences,
    private val streamRepository: StreamRepository,
    private val catalogRepository: CatalogRepository
) : ViewModel() {

    private var cinemetaBase: String = "https://v3-cinemeta.strem.io"

    suspend fun buildCwItem(
        row: WatchHistoryEntity?,
        baseImdbId: String,
        profileId: String,
        traktConnected: Boolean,
        cinemetaBase: String,
        traktWatched: Map<String, Set<Pair<Int, Int>>>,
        history: List<WatchHistoryEntity>
    ): ContentItem? {
        // Without a local history row the show can still surface from Trakt data alone, so only
        // the no-row, no-Trakt case bails out here.
        if (row == null && !traktConnected) return null

        if (row?.type == "movie") {
            // Movies need no episode logic; a movie Trakt reports as watched is hidden from
            // Continue Watching, otherwise the local row is shown with zero progress.
            val traktMovie = traktConnected && traktWatchedRepository.isMovieWatched(profileId, baseImdbId)
            return if (traktMovie) null else contentItemFromHistory(row, 0, 0, 0)
        }

        val cands = mutableListOf<CwCandidate>()

        // The local row only acts as a pointer when it belongs to this exact show id and names a
        // real episode; season or episode zero means no episode is known.
        val localPointer = row?.takeIf { it.id == baseImdbId && it.season > 0 && it.episode > 0 }
        if (localPointer != null) {
            // Integer percent, e.g. 1,200,000 ms watched of 2,400,000 ms gives 50; a zero duration
            // gives 0 instead of dividing by zero.
            val pct = if (localPointer.durationMs > 0L) {
                ((localPointer.progressMs * 100L) / localPointer.durationMs).toInt()
            } else 0
            val fullyWatched = traktWatched[baseImdbId]
                ?.contains(Pair(localPointer.season, localPointer.episode)) == true
            cands += CwCandidate(
                localPointer.season,
                localPointer.episode,
                localPointer.lastWatched,
                true,
                "pointer",
                pct,
                fullyWatched
            )
        }

        // True when Trakt counts every aired episode of the show as completed;
        // stale candidates are then dropped before the winner is picked.
        var traktFullyFinishedToday = false
        var traktEps: List<TraktWatchedEpisodeTimedRef> = emptyList()
        if (traktConnected) {
            val progress = getTraktProgress(baseImdbId)
            // The show counts as finished only when at least one episode has aired and completed
            // reaches that count, so a show with zero aired episodes is never finished.
            traktFullyFinishedToday = progress != null && progress.aired > 0 && progress.completed >= progress.aired
            progress?.lastEpisode?.let { le ->
                if (le.season > 0 && le.number > 0) {
                    // The Trakt last-episode timestamp comes through parseIsoMs, so its parse
                    // rules decide how this candidate ranks against the others.
                    cands += CwCandidate(le.season, le.number, parseIsoMs(progress.lastWatchedAt), false, "trakt.last_episode")
                }
            }
            traktEps = traktWatchedRepository.getForShowTimed(profileId, baseImdbId)
            // Only the single best Trakt watched entry is added, so one busy show does not flood
            // the candidate list; entries without both season and episode are skipped.
            val best = pickCwWinner(traktEps.mapNotNull { ep ->
                val s = ep.season
                val e = ep.episode
                if (s != null && e != null) CwCandidate(s, e, parseIsoMs(ep.lastWatchedAt), false, "trakt_watched") else null
            })
            if (best != null) cands += best
        }

        val traktWatchedKeys = traktEps.mapNotNull { ep ->
            val s = ep.season
            val e = ep.episode
            if (s != null && e != null) Pair(s, e) else null
        }.toSet()

        // A candidate that Trakt already lists as watched is marked fully watched, even when its
        // own source did not know it.
        cands.replaceAll { c ->
            val fully = traktWatchedKeys.contains(Pair(c.season, c.episode))
            if (fully && !c.fullyWatched) c.copy(fullyWatched = true) else c
        }

        // Stale candidates are filtered first, using the Trakt-finished flag, and only then is one
        // winner picked, so a finished show cannot fall back to an old pointer.
        val nextCand = pickCwWinner(dropStaleWhenTraktFinished(cands, traktFullyFinishedToday))
        SafeLog.d("CW_DECIDE", "$baseImdbId traktFinished=$traktFullyFinishedToday cands=${cands.joinToString { "${it.source}:S${it.season}E${it.episode}/p${it.progressPct}/f${it.fullyWatched}/i${it.isNext}/t${it.ts}" }} -> ${nextCand?.let { "${it.source}:S${it.season}E${it.episode}" }}")
        if (nextCand == null) return null

        val info = catalogRepository.getOrFetchSeriesMeta(cinemetaBase, baseImdbId)

        val nowUtc = Instant.now()
        val released = (info?.videos.orEmpty())
            .asSequence()
            .filter { it.season > 0 }
            .filter { ep ->
                val ts = ep.released
                // Episodes with a missing or unparseable release timestamp are treated as
                // unreleased, as are those released at or after now.
                if (ts == null) false else runCatching { Instant.parse(ts).isBefore(nowUtc) }.getOrElse { false }
            }
            .sortedWith(compareBy({ it.season }, { it.episode }))
            .toList()

        val nextS: Int
        val nextE: Int
        // A candidate that is not itself the next episode moves forward to the following released
        // episode. If it is absent from the list, the first later released episode is used, e.g. a
        // watched S01E05 with only S01E06 and S02E01 released gives S01E06.
        if (!nextCand.isNext) {
            val idx = released.indexOfFirst { it.season == nextCand.season && it.episode == nextCand.episode }
            val target = if (idx < 0) {
                released.firstOrNull { it.season > nextCand.season || (it.season == nextCand.season && it.episode > nextCand.episode) }
            } else {
                released.getOrNull(idx + 1)
            }
            // Nothing released after the candidate means the show is caught up, so no card is
            // built.
            if (target == null) return null
            nextS = target.season
            nextE = target.episode
        } else {
            val releasedKeys = released.map { Pair(it.season, it.episode) }.toSet()
            // A pointer episode is shown as is, but only when pointerEpisodeAvailable accepts it
            // against the released set; whether metadata was found is passed along too.
            if (!pointerEpisodeAvailable(nextCand.season, nextCand.episode, releasedKeys, info != null)) return null
            nextS = nextCand.season
            nextE = nextCand.episode
        }

        val local = traktWatched[baseImdbId] ?: emptySet()
        val localPlusTrakt = local + traktEps.mapNotNull { ep ->
            val s = ep.season
            val e = ep.episode
            if (s != null && e != null) Pair(s, e) else null
        }

        // Progress comes from the pointer row when it is the chosen episode, otherwise from the
        // per-episode history row keyed "imdbId:season:episode".
        val localRowForEp = localPointer?.takeIf {
            it.season == nextS && it.episode == nextE
        } ?: history.firstOrNull {
            it.id == "$baseImdbId:$nextS:$nextE"
        }

        // The badge counts released episodes from the next one onward that are neither locally nor
        // Trakt-watched. It is never below 1, because the card itself stands for one episode still
        // to watch.
        val unwatched = released
            .filter { ep -> ep.season > nextS || (ep.season == nextS && ep.episode >= nextE) }
            .filter { ep -> Pair(ep.season, ep.episode) !in localPlusTrakt }
            .size
            .coerceAtLeast(1)

        val progressMs = localRowForEp?.progressMs ?: 0L
        val durationMs = localRowForEp?.durationMs ?: 0L
        // Clamped to 0..100 so a progress value past the duration cannot show above 100%.
        val pct = if (durationMs > 0L) ((progressMs * 100L) / durationMs).toInt().coerceIn(0, 100) else 0

        // A card without a non-blank title from the metadata or the history row is dropped
        // entirely through the early return inside the title expression.
        return ContentItem(
            id        = "$baseImdbId:$nextS:$nextE",
            type      = "series",
            title     = info?.name?.takeIf { it.isNotBlank() } ?:
            row?.name?.takeIf { it.isNotBlank() } ?:
            return null,
            poster    = row?.poster ?: info?.poster
            ?: "https://images.metahub.space/poster/medium/$baseImdbId/img",
            background = row?.background ?: info?.background
            ?: "https://images.metahub.space/background/medium/$baseImdbId/img",

            genre     = "S${nextS.toString().padStart(2,'0')}E${nextE.toString().padStart(2,'0')}${
                if (pct > 0) " • $pct% watched" else ""
            }",

            progress  = pct,
            lastWatched = nextCand.ts,
            badgeCount   = unwatched,
            seasonNumber = nextS,
            episodeIndex = nextE
        )
    }
    var state by mutableStateOf(HomeState())
        private set

    private val _torrentEngineInfo = MutableStateFlow(appContext().torrentRepository.getEngineInfo())
    val torrentEngineInfo: StateFlow<TorrentEngineInfo?> = _torrentEngineInfo

    init {
        viewModelScope.launch {
            // collectLatest cancels the previous profile's history collection when the profile
            // changes, so rows from two profiles never mix; distinctUntilChanged avoids a restart
            // when the same id is emitted again.
            profileScope.currentProfileIdFlow.distinctUntilChanged().collectLatest { pid ->
                cinemetaBase = if (authPreferences.anilistTokenFlow.first().isNullOrBlank())
                    Manifests.CINEMETA_HOME
                else
                    Manifests.CINEMETA_CATALOG
                // With no profile the Continue Watching data is cleared, so the last profile's
                // items are not left on screen.
                if (pid == null) {
                    state = state.copy(
                        continueWatching = emptyList(),
                        continueWatchingMeta = emptyMap(),
                        isLoading = false,
                        needsDownloadGate = false
                    )
                } else {
                    collectContinueWatchingFlow(pid)
                }
            }
        }
        viewModelScope.launch {
            catalogRepository.enrichedCatalogMetas.collectLatest { enrichedMeta ->
                val genres = state.continueWatching.mapNotNull { it.genresCsv }
                    .flatMap { csv -> csv.split(',') }
                    .map { it.trim() }.filter { it.isNotEmpty() }
                    .groupingBy { it }.eachCount()

                state = state.copy(
                    rows = enrichedMeta.toRows(maxPerRow = state.maxPerRow),
                    genreCounts = genres
                )
            }
        }
    }

    private suspend fun collectContinueWatchingFlow(pid: String) {
        // Each new emission of history rows cancels the previous rebuild, which may still be
        // making network calls per show.
        historyRepo.forProfileEnrichedByTitle(pid).onStart { state = state.copy(isLoading = true) }.collectLatest { rows ->

            val traktConnected = authPreferences.traktUsernameFlow.first().isNotBlank()

            // Movies
            val movies = rows.filter { it.type == "movie" }.takeLast(50)

            // Series — one card per show (the next-up episode), not one per watched episode
            val tAll = traktWatchedRepository.getForProfile(pid)

            val seriesItems = buildList {
                // Only the last 300 series rows are processed, each with its own metadata and
                // Trakt lookups, which bounds the work per emission.
                for (r in rows.filter { it.type == "series" }.takeLast(300)) {
                    val baseImdbId = r.id.substringBefore(':')
                    val item = buildCwItem(r, baseImdbId, pid, traktConnected, cinemetaBase, tAll, rows)
                    if (item != null) add(item)
                }
            }

            // Movies and series cards are merged, newest first; cards with no lastWatched sort as
            // 0, i.e. last, and the list is capped at 50.
            val contentItems = (movies.map { it.toContentItem() } + seriesItems)
                .sortedByDescending { it.lastWatched ?: 0L }
                .take(50)

            // IMPORTANT: use state.* here so previous fields aren’t clobbered
            state = state.copy(
                continueWatching = contentItems,
                continueWatchingMeta = emptyMap(),
                isLoading = false,
                needsDownloadGate = false
            )

            // Optional local file pruning
            val resumes = rows.mapNotNull { it.resumePosition }
            if (resumes.isNotEmpty()) {
                // Every row's resume position is passed together, so pruning runs once per
                // emission and is skipped when there are none.
                appContext().bingeRepository.deleteOutsideResumeWindow(*resumes.toIntArray())
            }
        }
    }

    /**
     * Refreshes the torrent engine info; sets it to null when the lookup fails.
     */
    fun refreshTorrentEngineInfo() {
        viewModelScope.launch {
            try {
                val info = appContext().torrentRepository.getEngineInfo()
                _torrentEngineInfo.value = info
            } catch (e: Exception) {
                Timber.e(e, "Failed to get torrent engine info")
                _torrentEngineInfo.value = null
            }
        }
    }

    private suspend fun MetaLite.toContentItem(): ContentItem {
        val defTitle = if (type == "series") "Unknown" else "Unknown"
        // A title that is null or empty falls back first to the cached Trakt show title, then to a
        // metadata fetch. The fetch only runs for series with no cached title at all and when the
        // legacy API service exists.
        val title = this.name.takeUnless { it.isNullOrEmpty() } ?: run {
            val fromTrakt = if (type == "series") {
                traktShowProgressCache.peekShowTitle(id)
            } else null
            fromTrakt?.takeIf { it.isNotEmpty() }
                ?: if (fromTrakt == null && ApiClients.getLegacyApiService() != null && type == "series") {
                    catalogRepository.getOrFetchSeriesMeta(cinemetaBase, id)?.name ?: defTitle
                } else {
                    defTitle
                }
        }

        // A year is only set when releaseInfo starts with four digits, e.g. "2019–2021" gives
        // "2019" and "TBA" gives none.
        val yearFromReleaseInfo =
            this.releaseInfo?.take(4)?.takeIf { it.all(Char::isDigit) && it.length == 4 }

        return ContentItem(
            id          = id,
            type        = type,
            title       = title,
            poster      = poster ?: "https://images.metahub.space/poster/medium/$id/img",
            background  = background,
            year        = yearFromReleaseInfo,
            genre       = genresCsv,
            addonLogo   = null,
            addonName   = null,
            lastWatched = null
        )
    }

    private fun HistoryRepository.HistoryWithMeta.toContentItem(): ContentItem {
        val h = this.history
        val m = this.meta
        val titleResolved = h.name
            ?: m?.title
            ?: m?.name
            ?: "Unknown"
        return ContentItem(
            id          = h.id,
            type        = h.type,
            title       = titleResolved,
            poster      = h.poster ?: m?.poster ?: "https://images.metahub.space/poster/medium/${h.id}/img",
            background  = h.background ?: m?.background,
            year        = m?.releaseInfo?.take(4),
            genre       = h.genresCsv ?: m?.genre,
            addonLogo   = null,
            addonName   = null,
            lastWatched = h.lastWatched.takeIf { it > 0L }
        )
    }

    fun stopTorrentStream() = stopTorrentStream(appContext())

    fun isTorrentUrl(url: String?): Boolean = url?.contains("magnet:") == true

    companion object {
        /**
         * Uses the episode field when positive, otherwise falls back to number, e.g. episode 0
         * with number 7 sorts as 7.
         */
        fun episodeSortKey(it: Episode): Int = (it.episode.takeIf { it > 0 } ?: it.number)
    }

}

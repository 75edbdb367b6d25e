/*
 * Keeps the home screen's state in one Compose-observed HomeState, which is always replaced
 * through copy() so that fields set by other paths survive. At construction, two coroutines start.
 * The first follows the current profile id: it picks a Cinemeta base from whether the AniList
 * token is blank, then either clears Continue Watching or collects that profile's history into
 * Continue Watching cards. The second turns each enriched catalog emission into screen rows and
 * counts genres across the current Continue Watching list. Torrent engine info is exposed
 * separately as a StateFlow that can be refreshed on demand.
 */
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

/**
 * Immutable snapshot of the whole home screen. By default, the Movie and Series types are both
 * selected, the genre filter is "All", and the filters are shown.
 */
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

    // Genre counts across Continue Watching
    val genreCounts: Map<String, Int> = emptyMap(),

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
    /**
     * One Continue Watching card. The mapping in collectContinueWatchingFlow sets only id, title,
     * poster, type, lastWatched and genresCsv, so season, episode, progress and duration keep
     * their defaults there.
     */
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
        val durationMs: Long = 0L,
        val genresCsv: String? = null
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

    /**
     * Replaced on every profile emission before history collection starts, so buildCwItem and the
     * MetaLite title lookup see the base chosen for the current profile.
     */
    private var cinemetaBase: String = "https://v3-cinemeta.strem.io"

    /**
     * The setter is private, and every change assigns a new copy, so Compose recomposes on the
     * reference change.
     */
    var state by mutableStateOf(HomeState())
        private set

    /**
     * The first value is read synchronously during construction, outside any try block; only
     * refreshTorrentEngineInfo falls back to null on failure.
     */
    private val _torrentEngineInfo = MutableStateFlow(appContext().torrentRepository.getEngineInfo())
    val torrentEngineInfo: StateFlow<TorrentEngineInfo?> = _torrentEngineInfo

    init {
        viewModelScope.launch {
            // distinctUntilChanged skips repeated ids, and collectLatest cancels the still-running
            // history collection for the previous profile when a new id arrives.
            profileScope.currentProfileIdFlow.distinctUntilChanged().collectLatest { pid ->
                cinemetaBase = if (authPreferences.anilistTokenFlow.first().isNullOrBlank())
                    Manifests.CINEMETA_HOME
                else
                    Manifests.CINEMETA_CATALOG
                if (pid == null) {
                    state = state.copy(
                        continueWatching = emptyList(),
                        continueWatchingMeta = emptyMap(),
                        isLoading = false,
                        needsDownloadGate = false
                    )
                } else {
                    // This suspends for as long as the history flow keeps emitting, so it ends
                    // only when this block is cancelled by a newer profile id.
                    collectContinueWatchingFlow(pid)
                }
            }
        }
        viewModelScope.launch {
            // Genre counts come from whatever Continue Watching holds when the catalog emits. For
            // example, "Drama, Action" and "Drama" give Drama=2 and Action=1. They are not
            // recomputed when only the history changes.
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
        // onStart raises the loading flag before the first list arrives. collectLatest abandons
        // work on an older list when a newer one is emitted.
        historyRepo.forProfileEnrichedByTitle(pid).onStart { state = state.copy(isLoading = true) }.collectLatest { rows ->

            val traktConnected = authPreferences.traktUsernameFlow.first().isNotBlank()

            // Movies
            val movies = rows.filter { it.type == "movie" }.takeLast(50)

            // Series — one card per show (the next-up episode), not one per watched episode
            val tAll = traktWatchedRepository.getForProfile(pid)

            // Only the last 300 series rows are considered. The id part before the first ':' is
            // passed as the base id (the whole id if it has no ':'), and rows for which
            // buildCwItem returns null are dropped.
            val seriesItems = buildList {
                for (r in rows.filter { it.type == "series" }.takeLast(300)) {
                    val baseImdbId = r.id.substringBefore(':')
                    val item = buildCwItem(r, baseImdbId, pid, traktConnected, cinemetaBase, tAll, rows)
                    if (item != null) add(item)
                }
            }

            // Movies and series cards are merged, sorted newest first with a missing lastWatched
            // treated as 0, and cut to 50. With 50 movies and 10 series, the 10 oldest cards fall
            // off.
            val contentItems = (movies.map { it.toContentItem() } + seriesItems)
                .sortedByDescending { it.lastWatched ?: 0L }
                .take(50)

            // IMPORTANT: use state.* here so previous fields aren’t clobbered
            state = state.copy(
                continueWatching = contentItems.map {
                    HomeState.HistoryItem(
                        id = it.id,
                        title = it.title,
                        poster = it.poster,
                        type = it.type,
                        lastWatched = it.lastWatched ?: 0L,
                        genresCsv = it.genre
                    )
                },
                continueWatchingMeta = emptyMap(),
                isLoading = false,
                needsDownloadGate = false
            )

            // Optional local file pruning
            val resumes = rows.mapNotNull { it.resumePosition }
            // Pruning runs only when at least one history row has a resume position.
            if (resumes.isNotEmpty()) {
                appContext().bingeRepository.deleteOutsideResumeWindow(*resumes.toIntArray())
            }
        }
    }

    /**
     * Refreshes the torrent engine info; sets it to null when the lookup fails.
     */
    fun refreshTorrentEngineInfo() {
        // Any exception from the lookup is logged and publishes null, so observers can tell that
        // no engine info is available.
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

    /**
     * The title comes from the meta name if it is non-empty. Otherwise, for a series, a cached
     * Trakt title is used. A remote series fetch happens only when no cached title exists and the
     * legacy API service is present. A cached but empty title falls straight to "Unknown".
     */
    private suspend fun MetaLite.toContentItem(): ContentItem {
        val defTitle = if (type == "series") "Unknown" else "Unknown"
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

        // The year is kept only when the first four characters are all digits: "2019–2021" gives
        // "2019", and "TBA" gives null because it is shorter than four characters.
        val yearFromReleaseInfo =
            this.releaseInfo?.take(4)?.takeIf { it.all(Char::isDigit) && it.length == 4 }

        // lastWatched is null here, so these items sort as 0 in collectContinueWatchingFlow.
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

    /**
     * The title is taken from the history name, then the meta title, then the meta name, then
     * "Unknown". The poster falls back to a metahub URL built from the id.
     */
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

    /**
     * This is true when "magnet:" appears anywhere in the URL. A null URL gives false.
     */
    fun isTorrentUrl(url: String?): Boolean = url?.contains("magnet:") == true

    companion object {
        /**
         * Uses the episode field when it is positive; otherwise it falls back to number, so 0 or
         * negative episode values sort by number.
         */
        fun episodeSortKey(it: Episode): Int = (it.episode.takeIf { it > 0 } ?: it.number)
    }

}

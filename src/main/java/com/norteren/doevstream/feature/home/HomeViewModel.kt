package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.PlaybackSignals
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.network.model.TraktHistoryItem
import com.norteren.doevstream.core.network.model.TraktShowProgressResponse
import com.norteren.doevstream.core.network.model.watchedEpisodesOrNull
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.CwExclusionRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.RemoteTraktWatched
import com.norteren.doevstream.core.supabase.RemoteUserSettings
import com.norteren.doevstream.core.supabase.RemoteWatchProgressLite
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import com.norteren.doevstream.core.supabase.TraktWatchedEpisodeTimedRef
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.util.AppStrings
import com.norteren.doevstream.feature.settings.TraktRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.jan.supabase.auth.status.SessionStatus
import java.time.Instant
import java.time.OffsetDateTime
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import retrofit2.HttpException

private const val CINEMETA_BASE      = "https://v3-cinemeta.strem.io"

/** Movie genres shown as rows on the home screen. */
internal val GENRES = listOf(
    "Action", "Adventure", "Animation", "Comedy", "Crime",
    "Documentary", "Drama", "Family", "Fantasy", "History",
    "Horror", "Music", "Mystery", "Romance", "Science Fiction",
    "Thriller", "War", "Western",
)

/** Cache key for a genre row. */
internal fun genreCacheKey(genre: String): String = "home_genre_${genre.lowercase().replace(" ", "_")}"

/** Returns true if the given addon catalog type is a live/IPTV type that should NOT appear as a home row. */
internal fun isLiveCatalog(type: String): Boolean =
    type.lowercase().let { it == "tv" || it == "livetv" || it == "events" }

@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val catalogRepository: CatalogRepository,
    internal val seriesRepository: SeriesRepository,
    private val tmdbService: TmdbService,
    private val watchHistoryRepository: WatchHistoryRepository,
    internal val myListRepository: MyListRepository,
    internal val appPreferences: AppPreferences,
    internal val traktService: TraktService,
    private val progressSyncRepo: WatchProgressSyncRepository,
    private val myListSyncRepo: MyListSyncRepository,
    private val traktSyncRepo: TraktLinkSyncRepository,
    private val settingsSyncRepo: UserSettingsSyncRepository,
    private val authRepo: AuthRepository,
    private val coordinator: SettingsSyncCoordinator,
    private val watchProfileRepository: WatchProfileRepository,
    private val contentLocalizationRepository: ContentLocalizationRepository,
    internal val traktWatchedRepository: TraktWatchedRepository,
    internal val cwExclusionRepo: CwExclusionRepository,
    internal val traktRepository: TraktRepository,
    internal val contentRatingRepository: ContentRatingRepository,
    internal val playbackSignals: PlaybackSignals,
    private val traktSyncMarks: TraktSyncMarks,
) : ViewModel() {

    internal var traktSyncJob: Job? = null

    internal val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state

    // Bump to force kidsFilter collector to re-process after a row-only refresh
    private val _forceRefresh = MutableStateFlow(0)

    // Active profile language, refreshed whenever active profile or its settings change
    private val currentLanguage: StateFlow<String> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { pid, profiles ->
        profiles.firstOrNull { it.id == pid }?.languageCode?.takeIf { it.isNotBlank() } ?: "en-US"
    }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, "en-US")

    // Kids-mode filter derived from the active profile: null until a profile resolves.
    private val kidsFilter: StateFlow<KidsFilter?> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { pid, localProfiles ->
        kidsFilterSelection(pid, localProfiles)
    }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    internal val _allRows = MutableStateFlow<List<HomeContentRow>>(emptyList())
    internal val _kidsRows = MutableStateFlow<List<HomeContentRow>>(emptyList())

    // Cached structured rows for dedup — populated during background loads
    internal val _cachedTrendingRow = MutableStateFlow<HomeContentRow?>(null)
    internal val _cachedTrendingTvRow = MutableStateFlow<HomeContentRow?>(null)
    internal val _cachedSeriesRow = MutableStateFlow<HomeContentRow?>(null)

    // Genre rows cached separately — survives tab switches so category rows persist
    internal val _cachedGenreRows = MutableStateFlow<List<HomeContentRow>>(emptyList())

    // Track which addon ids were used for catalog loading (for smart refresh)
    internal var lastCatalogAddonIds: Set<String> = emptySet()

    // Incremental refresh: skip rows removed from _allRows until counter expires
    internal var lastProcessedRefresh = -1
    /**
     * Keyed by row title, so rows that share a title also share a skip counter.
     */
    private val rowSkipMap = mutableMapOf<String, Int>() // title → remaining skip count

    val watchHistory: StateFlow<List<WatchHistoryEntity>> = watchHistoryRepository
        .getRecent(20)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    internal val _myList = MutableStateFlow<List<MyListEntity>>(emptyList())
    val myList: StateFlow<List<MyListEntity>> = _myList

    val isTraktConnected: StateFlow<Boolean> = appPreferences.activeTraktAccessToken
        .map { !it.isNullOrEmpty() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val traktUsername: StateFlow<String?> = appPreferences.activeTraktUsername
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    internal val _upcomingMovies = MutableStateFlow<List<ContentItem>>(emptyList())
    internal val _upcomingShows = MutableStateFlow<List<ContentItem>>(emptyList())

    internal val _allTraktHistory = MutableStateFlow<List<ContentItem>>(emptyList())
    internal val _traktHistory = MutableStateFlow<List<ContentItem>>(emptyList())
    val traktHistory: StateFlow<List<ContentItem>> = _traktHistory

    /**
     * Unfiltered continue-watching list; _continueWatching holds the subset that is exposed.
     */
    internal val _allContinueWatching = MutableStateFlow<List<ContentItem>>(emptyList())
    internal val _continueWatching = MutableStateFlow<List<ContentItem>>(emptyList())
    val continueWatching: StateFlow<List<ContentItem>> = _continueWatching

    internal val _traktWatchedEpisodes = MutableStateFlow<Map<String, Set<Pair<Int, Int>>>>(emptyMap())
    internal val _hiddenShowIds = MutableStateFlow<Set<String>>(emptySet())
    internal val _excludedShowIds = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Cache of show_ids excluded in Trakt bulk-sync — show_id to excludedAt. Concurrent map
     * because exclusion timestamps can be written from several coroutines at once.
     */
    internal val excludedAtByShow: MutableMap<String, String> = ConcurrentHashMap()

    internal var lastCwInputsLogged: CwInputs? = null

    // Progress cache with timestamp for TTL-based expiry
    private val progressCache: MutableMap<String, CachedProgress> = ConcurrentHashMap()
    /**
     * The value is in milliseconds: 60 × 60,000 = 3,600,000 ms, which is one hour.
     */
    private val progressCacheTtlMs = 60 * 60_000L // 60 minutes
    private val progressCacheMutex = Mutex()
    /**
     * Serializes bulk progress fetches so concurrent refreshes share one result instead of each
     * starting a fetch; guards bulkProgressFetchedAt and bulkProgressSucceeded.
     */
    private val bulkProgressMutex = Mutex()
    /**
     * Starts at 0, so the first call's age is the current epoch time and a fetch always runs.
     */
    private var bulkProgressFetchedAt: Long = 0L
    // Set once the bulk progress endpoint has succeeded. Per-show fallbacks are
    // only attempted while this is true.
    private var bulkProgressSucceeded: Boolean = false
    // Limits concurrent fallback progress calls (poster watch status)
    private val progressFallbackSemaphore = Semaphore(5)

    /**
     * True while a user session is authenticated; paired with the active profile id by the sync
     * collectors.
     */
    private val authedFlow: Flow<Boolean> = authRepo.sessionFlow.map { it is SessionStatus.Authenticated }

    /** Hero index followed by the overview text and the current hero item. */
    private val _currentHeroIndex = MutableStateFlow(0)

    init {
        // Load full catalog from local cache first, then refresh in background
        viewModelScope.launch {
            // Cached rows are shown before the staleness check and the addon observer start, so
            // the screen has content without waiting for the network.
            loadCachedRowsImmediately()
            maybeRefreshStaleCatalog()
            observeAddons()
        }
        // Periodic background refresh: check catalog staleness every 24 hours.
        viewModelScope.launch {
            while (true) {
                // The first periodic check starts 24 hours after launch, because the launch block
                // above has already done the startup check.
                delay(86_400_000L) // 24h
                maybeRefreshStaleCatalog()
            }
        }
        // Re-process the rows when the profile language changes
        viewModelScope.launch {
            // Each language change bumps _forceRefresh, which re-triggers the kids/refresh
            // collector with a higher value.
            currentLanguage.collect { lang ->
                _forceRefresh.update { it + 1 }
            }
        }
        viewModelScope.launch {
            // Trakt watched shows — for aired-status overlay, hidden shows and the periodic sync;
            // again when Trakt is connected or disconnected, so its rows follow at once
            val traktLinked = appPreferences.activeTraktAccessToken.map { !it.isNullOrEmpty() }
            combine(authedFlow, appPreferences.activeProfileId, traktLinked, ::Triple)
                .distinctUntilChanged()
                .map { (authed, profileId, _) -> authed to profileId }
                .collect(TraktSyncCollector(this@HomeViewModel))
        }
        viewModelScope.launch {
            appPreferences.activeProfileId.collect { profileId -> loadExcludedShows(profileId) }
        }
        // When the kids filter changes or a refresh is forced, reload the kids rows for the
        // profile's age band.
        viewModelScope.launch {
            val kidsLastRefresh = Ref.IntRef().apply { element = -1 }
            combine(kidsFilter, _forceRefresh) { kids, refreshVal -> KidsFilterBandMapper().map(kids, refreshVal) }
                .distinctUntilChanged()
                .collectLatest { KidsRowsRefresher(kidsLastRefresh, this@HomeViewModel).refresh(it) }
        }
        viewModelScope.launch { applyKidsFilteredRows() }
        // Continue watching: rebuilt from history, Trakt and exclusions, then kids-filtered
        viewModelScope.launch { ContinueWatchingCollector(this@HomeViewModel).invoke(this) }
        viewModelScope.launch { PublishContinueWatchingTask(this@HomeViewModel).invoke(this) }
        viewModelScope.launch { PublishTraktHistoryTask(this@HomeViewModel).invoke(this) }
        viewModelScope.launch { MyListKidsPublisher(this@HomeViewModel).publish() }
        // Startup sync waterfall.
        // Pull remote on startup; pushes happen where the user makes the change.
        viewModelScope.launch {
            // 1. Progress: pull remote on startup
            combine(authedFlow, appPreferences.activeProfileId, ::Pair)
                .distinctUntilChanged()
                .collect(PullProgressCollector(this@HomeViewModel))
        }
        viewModelScope.launch {
            // 2. My List: pull remote on startup
            combine(authedFlow, appPreferences.activeProfileId, ::Pair)
                .distinctUntilChanged()
                .collect(PullMyListCollector(this@HomeViewModel))
        }
        viewModelScope.launch {
            // 3. Trakt link: pull when no token is stored, otherwise adopt a newer remote link
            combine(authedFlow, appPreferences.activeProfileId, ::Pair)
                .distinctUntilChanged()
                .collect(TraktLinkCollector(this@HomeViewModel))
        }
        viewModelScope.launch {
            // 4. Settings: pull remote on startup, upload local settings when none are stored
            combine(authedFlow, appPreferences.activeProfileId, ::Pair)
                .distinctUntilChanged()
                .collect(ProfileSettingsCollector(this@HomeViewModel))
        }
        // Unified CW prepend — when a stream starts, its show returns to continue watching
        viewModelScope.launch {
            playbackSignals.playbackStarted.collect(PlaybackStartCollector(this@HomeViewModel))
        }
    }

    // ── Rows ──────────────────────────────────────────────────────────────

    /** Retries loading the rows, e.g. from the error view: forces a full rebuild. */
    fun loadContent() {
        _forceRefresh.update { it + 1 }
    }

    /** Kids rows joined with all rows, filtered for the kids band, replace hero items and rows. */
    private suspend fun applyKidsFilteredRows() {
        KidsRowsPublisher(this).publish()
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

    internal suspend fun buildRows(catalogAddons: List<AddonEntity>) {
        // Read before any state change, so it reflects rows from a previous build.
        val hasExistingRows = _allRows.value.isNotEmpty()
        SafeLog.d("HomeViewModel", "buildRows() START — ${catalogAddons.size} catalog addons, hasExistingRows=$hasExistingRows")
        // The full loading state appears only on the first build; a refresh over existing rows
        // just clears the old error.
        if (!hasExistingRows) _state.update { it.copy(isLoading = true, error = null) }
        else               _state.update { it.copy(error = null) }

        try {
            coroutineScope {
                val cinemetaBase = findCinemeta(catalogAddons)?.manifestUrl
                    ?.removeSuffix("/manifest.json") ?: CINEMETA_BASE

                // Fetch the Cinemeta rows in parallel
                val trendingMovies = async { trendingMoviesRow(this@HomeViewModel, cinemetaBase) }
                val trendingTv     = async { trendingTvRow(cinemetaBase) }
                val trendingSeries = async { popularSeriesRow(this@HomeViewModel, cinemetaBase) }
                val genreRows      = async { loadGenreRows(cinemetaBase) }

                // Fetch catalog rows from ONLY non-Cinemeta catalog addons.
                // Cinemeta rows are already fetched above.
                val addonDeferreds = catalogAddons
                    .filter { addon ->
                        !addon.manifestUrl.lowercase().contains("cinemeta")
                    }
                    .map { addon -> async { addonRows(this@HomeViewModel, addon) } }

                // Collect: trending movies first, then trending TV, then popular movies, then series, then genres, then addons
                val rows = mutableListOf<HomeContentRow>()
                trendingMovies.await()?.let { rows.add(it) }
                trendingTv.await()?.let     { rows.add(it) }
                // Awaiting the same Deferred again returns the cached result without refetching,
                // so "Popular Movies" reuses the trending items and is added only when there are
                // some.
                trendingMovies.await()?.let { trending ->
                    if (trending.items.isNotEmpty()) {
                        rows.add(HomeContentRow(
                            title     = "Popular Movies",
                            items     = trending.items,
                            type      = trending.type,
                            catalogId = trending.catalogId,
                            addonBase = trending.addonBase,
                        ))
                    }
                }
                trendingSeries.await()?.let { rows.add(it) }
                rows.addAll(genreRows.await())
                // Each addon is isolated: one failure must not kill the others or break the scope
                addonDeferreds.forEach { deferred ->
                    try {
                        rows.addAll(deferred.await())
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that cancelling the build stops here instead
                        // of being logged as one failed addon.
                        throw e
                    } catch (e: Exception) {
                        SafeLog.e("HomeViewModel", "buildRows: addon deferred error: ${e.message}")
                    }
                }

                SafeLog.d("HomeViewModel", "buildRows: ${rows.size} rows assembled")

                // Update state only once we have at least one row
                if (rows.isNotEmpty()) {
                    // Rows are replaced only by a non-empty result, so an empty refresh never
                    // wipes rows already on screen.
                    _allRows.value = rows
                    _state.update { it.copy(isLoading = false, error = null) }
                    // Localize the distinct items of all rows
                    val allItems = rows.flatMap { it.items }.distinctBy { it.id }
                    // Uses the language current at build time.
                    launchLocalization(allItems, currentLanguage.value)
                    SafeLog.d("HomeViewModel", "buildRows: COMPLETE — ${rows.size} rows shown")
                } else if (_allRows.value.isNotEmpty()) {
                    // Network returned nothing but we have cached content — keep showing it
                    SafeLog.d("HomeViewModel", "buildRows: network returned nothing — keeping ${_allRows.value.size} cached rows")
                    _state.update { it.copy(isLoading = false) }
                } else {
                    SafeLog.w("HomeViewModel", "buildRows: no rows from cache or network — showing error")
                    // Reached only when this build produced no rows and none were cached.
                    _state.update { it.copy(
                        isLoading    = false,
                        error = AppStrings.get(appContext, R.string.home_load_error),
                    )}
                }
            }
        } catch (e: CancellationException) {
            SafeLog.d("HomeViewModel", "buildRows: cancelled — new emission triggered fresh build")
            // Rethrown so the scope that started this build sees the cancellation; swallowing it
            // would let a superseded build keep writing state.
            throw e
        } catch (e: Exception) {
            SafeLog.e("HomeViewModel", "buildRows: unexpected error: ${e.message}")
            _state.update {
                // The error text is shown only when nothing is cached; otherwise existing rows
                // stay and only the spinner is cleared.
                if (_allRows.value.isEmpty()) it.copy(
                    isLoading    = false,
                    error = AppStrings.get(appContext, R.string.home_load_failed),
                )
                else it.copy(isLoading = false)
            }
        }
    }

    /**
     * Reads pre-computed rows from home_rows_cache table and shows them immediately.
     */
    private suspend fun loadCachedRowsImmediately() {
        com.norteren.doevstream.core.network.SafeLog.d("HomeViewModel", "loadCachedRowsImmediately: START — reading home_rows_cache table")
        val rows = mutableListOf<HomeContentRow>()

        // Determine Cinemeta base URL from installed addons
        val cinemetaBaseUrl = runCatching {
            val addons = catalogRepository.getEnabledAddons().first()
            addons.firstOrNull { it.manifestUrl.lowercase().contains("cinemeta") }
                ?.manifestUrl?.removeSuffix("/manifest.json")
        }.getOrNull() ?: "https://v3-cinemeta.strem.io"

        // Trending Movies
        catalogRepository.getHomeRow("home_trending")?.let { items ->
            val row = HomeContentRow(
                title = "Trending Movies",
                items = items,
                type = "movie",
                catalogId = "top",
                addonBase = cinemetaBaseUrl,
            )
            rows.add(row)
            _cachedTrendingRow.value = row
        }

        // Trending TV
        catalogRepository.getHomeRow("home_trending_tv")?.let { items ->
            val row = HomeContentRow(
                title = "Trending TV Shows",
                items = items,
                type = "series",
                catalogId = "top",
                addonBase = cinemetaBaseUrl,
            )
            rows.add(row)
            _cachedTrendingTvRow.value = row
        }

        // Popular Movies - same data as Trending, label only
        _cachedTrendingRow.value?.let { trending ->
            rows.add(HomeContentRow(
                title = "Popular Movies",
                items = trending.items,
                type = trending.type,
                catalogId = trending.catalogId,
                addonBase = trending.addonBase,
            ))
        }

        // Popular Series
        catalogRepository.getHomeRow("home_series")?.let { items ->
            val row = HomeContentRow(
                title = "Popular Series",
                items = items,
                type = "series",
                catalogId = "top",
                addonBase = cinemetaBaseUrl,
            )
            rows.add(row)
            _cachedSeriesRow.value = row
        }

        // Genre rows from the cache
        val genreRows = mutableListOf<HomeContentRow>()
        // Genre rows follow the order of GENRES. A genre with no cached entry is skipped rather
        // than shown empty.
        for (genre in GENRES) {
            val items = catalogRepository.getHomeRow(genreCacheKey(genre))
            if (items != null) {
                val row = HomeContentRow(
                    title = genre,
                    items = items,
                    type = "movie",
                    catalogId = "top",
                    addonBase = cinemetaBaseUrl,
                    genreFilter = genre,
                )
                rows.add(row)
                genreRows.add(row)
            }
        }
        // The genre cache is left untouched when no genre row was cached, so an earlier
        // non-empty value survives.
        if (genreRows.isNotEmpty()) {
            _cachedGenreRows.value = genreRows
        }

        // Addon catalog rows from the cache
        runCatching {
            // Cinemeta is left out here because its catalogs are already covered by the fixed rows
            // above. Only addons whose manifest lists a resource starting with "catalog" are kept.
            val catalogAddons = catalogRepository.getEnabledAddons().first().filter { addon ->
                val manifest = catalogRepository.parseManifest(addon.manifestJson)
                manifest?.resources?.any { it.startsWith("catalog", ignoreCase = true) } == true &&
                    // Skip Cinemeta
                    !addon.manifestUrl.lowercase().contains("cinemeta")
            }
            for (addon in catalogAddons) {
                val manifest = catalogRepository.parseManifest(addon.manifestJson)
                    ?: continue

                val addonBase = addon.manifestUrl.removeSuffix("/manifest.json")
                for (catalogDef in manifest.catalogs) {
                    // Live and IPTV catalog types never become home rows.
                    if (isLiveCatalog(catalogDef.type)) continue
                    // The key combines the addon id and the catalog id, so two addons that share a
                    // catalog id do not collide.
                    val cacheKey = "home_addon_${addon.id}_${catalogDef.id}"
                    val items = catalogRepository.getHomeRow(cacheKey)
                    if (items != null) {
                        rows.add(HomeContentRow(
                            title = catalogDef.name.orEmpty(),
                            items = items,
                            type = catalogDef.type,
                            catalogId = catalogDef.id,
                            addonBase = addonBase,
                        ))
                    }
                }
            }
        }.onFailure { e ->
            com.norteren.doevstream.core.network.SafeLog.e("HomeViewModel", "loadCachedRowsImmediately: addon scan failed: ${e.message}")
        }

        // Trakt Upcoming / History
        catalogRepository.getHomeRow("trakt_upcoming_movies")?.let { _upcomingMovies.value = it }
        catalogRepository.getHomeRow("trakt_upcoming_shows")?.let { _upcomingShows.value = it }
        catalogRepository.getHomeRow("trakt_history")?.let { _allTraktHistory.value = it }

        // When no row came from the cache, _allRows stays empty and isLoading is left unchanged,
        // so the loading state stays up until rows are fetched.
        if (rows.isNotEmpty()) {
            _allRows.value = rows
            _state.update { it.copy(isLoading = false, error = null) }
            val uniqueItems = rows.flatMap { it.items }.distinctBy { it.id }
            // Localization runs once over the union of all rows with duplicate ids dropped, so an
            // item shown in several rows is localized only once. The language is whatever
            // currentLanguage holds right now, which is "en-US" until the profiles have
            // emitted.
            launchLocalization(uniqueItems, currentLanguage.value)
            com.norteren.doevstream.core.network.SafeLog.d("HomeViewModel", "loadCachedRowsImmediately: ✓ ${rows.size} rows applied to state")
        } else {
            com.norteren.doevstream.core.network.SafeLog.d("HomeViewModel", "loadCachedRowsImmediately: no cached rows → first launch, showing shimmer")
        }
    }

    private suspend fun maybeRefreshStaleCatalog() {
        val lastRefresh = appPreferences.lastCatalogRefreshAt.first()
        val elapsed = System.currentTimeMillis() - lastRefresh
        if (elapsed < CATALOG_REFRESH_INTERVAL_MS) {
            SafeLog.d("HomeViewModel", "Catalog refresh: cache is ${elapsed}ms old (< ${CATALOG_REFRESH_INTERVAL_MS}ms) — skipping")
            return
        }
        SafeLog.d("HomeViewModel", "Catalog refresh: cache is ${elapsed}ms old — triggering background refresh")
        // The timestamp is saved before the bump, so a second check that arrives right away skips
        // the refresh instead of triggering it again.
        appPreferences.setLastCatalogRefreshAt(System.currentTimeMillis())
        // Bumping the counter makes combine emit again with the same addons. collectLatest then
        // cancels any caching still in progress and starts over.
        _forceRefresh.value += 1
    }

    private suspend fun observeAddons() {
        combine(
            catalogRepository.getEnabledAddons(),
            _forceRefresh,
        ) { addons, refresh -> combineAddons(addons, refresh) }
            .collectLatest { addons -> refreshAddonRows(addons) }
    }

    fun loadMoreForRow(rowTitle: String) {
        val row = _allRows.value.firstOrNull { it.title == rowTitle } ?: return
        if (row.isLoadingMore || !row.canLoadMore) return
        // Paging needs an addon base to fetch from.
        if (row.addonBase.isEmpty()) return // rows without an addon can't page

        // Prefer the tracked offset so a page that's already been loaded is never fetched again.
        val skip = rowSkipMap[rowTitle] ?: row.items.size

        viewModelScope.launch {
            // The row is marked as loading before the fetch starts. Later calls then return early
            // at the isLoadingMore check until this one finishes.
            _allRows.update { rows ->
                rows.map { r -> if (r.title == rowTitle) r.copy(isLoadingMore = true) else r }
            }
            try {
                val newMetas = if (!row.genreFilter.isNullOrEmpty()) {
                    catalogRepository.fetchGenreCatalog(row.addonBase, row.type, row.catalogId, row.genreFilter, skip)
                } else {
                    catalogRepository.fetchCatalog(row.addonBase, row.type, row.catalogId, skip = skip)
                }
                val newItems = newMetas.map { it.toContentItem() }
                // Duplicates are checked against the row as it is now, not the snapshot taken when
                // the call began.
                val existingIds = _allRows.value.firstOrNull { it.title == rowTitle }
                    ?.items?.map { it.id }?.toSet() ?: emptySet()
                val dedupedNew = newItems.filter { it.id !in existingIds }
                // The offset advances by the full page the API returned, not by the deduplicated
                // count. Otherwise duplicates would shrink the step and refetch pages. For
                // example, skip 20 plus a page of 20 with 3 duplicates makes the next skip 40,
                // while 17 items are appended.
                rowSkipMap[rowTitle] = skip + newMetas.size  // advance by full API page size
                _allRows.update { rows ->
                    rows.map { r ->
                        if (r.title == rowTitle) r.copy(
                            items = r.items + dedupedNew,
                            canLoadMore = newMetas.isNotEmpty(), // only stop when API returns empty (no more data)
                            isLoadingMore = false,
                        ) else r
                    }
                }
            } catch (e: CancellationException) { throw e }
            catch (e: Exception) {
                SafeLog.e("HomeViewModel", "loadMoreForRow '$rowTitle' failed: ${e.message}")
                _allRows.update { rows ->
                    rows.map { r ->
                        if (r.title == rowTitle) r.copy(isLoadingMore = false) else r
                    }
                }
            }
        }
    }

    fun onCardFocused(item: ContentItem) {
        // Focusing a card that is not among the hero items leaves the hero index unchanged.
        val heroIdx = _state.value.heroItems.indexOfFirst { it.id == item.id }
        if (heroIdx >= 0) onHeroFocus(heroIdx)
    }

    fun onHeroFocus(index: Int) {
        _currentHeroIndex.value = index
        _state.update { it.copy(focusedHeroIndex = index) }
    }

    private fun findCinemeta(addons: List<AddonEntity>): AddonEntity? {
        // Prefers an addon whose manifest URL mentions cinemeta; otherwise the first addon, or
        // null on an empty list.
        return addons.firstOrNull { it.manifestUrl.lowercase().contains("cinemeta") } ?: addons.firstOrNull()
    }

    internal fun launchLocalization(items: List<ContentItem>, lang: String) {
        // Only IMDb-style ids (starting with "tt") are localized, and each id once, so duplicate
        // rows in a list trigger a single lookup.
        val candidates = items.distinctBy { it.id }.filter { it.id.startsWith("tt") }
        candidates.forEach { item ->
            viewModelScope.launch {
                val local = contentLocalizationRepository.localize(item.id, item.type, lang) ?: return@launch
                // The language may have changed while the lookup ran; a result for an older
                // language is dropped so it cannot overwrite titles for the current one.
                if (currentLanguage.value != lang) return@launch
                _state.update { it.copy(localizedTitles = it.localizedTitles + (item.id to local)) }
            }
        }
    }

    // ── Kids ──────────────────────────────────────────────────────────────

    /**
     * Loads the kids rows for the given age band.
     * 1. Reads every row from Room and shows it in the UI right away.
     * 2. Only when forced, or when a row is missing or stale, fetches from the network
     *    (one row per spec, TMDB id lookups serialized) and shows the result.
     */
    internal suspend fun loadKidsRows(band: KidsBand, force: Boolean) {
        // 24 hours, the same span as CATALOG_REFRESH_INTERVAL_MS.
        val freshnessWindowMs = 86_400_000L
        val loadStarted = System.currentTimeMillis()

        // 1) Warm start: read all of Room at once (no network).
        val cachedRows = ArrayList<HomeContentRow>()
        var allFresh = true
        for (spec in KIDS_ROW_SPECS) {
            val key = kidsRowCacheKey(spec, band)
            val row = catalogRepository.getHomeRow(key)
            if (row == null) {
                allFresh = false
                continue
            }
            // Rows are added in spec order, skipping specs that have no cached row.
            cachedRows.add(spec.toRow(row))
            val savedAt = catalogRepository.getHomeRowSavedAt(key) ?: 0L
            // A row with no saved time counts as saved at epoch 0, so it is always treated as
            // stale and forces a fetch.
            if (loadStarted - savedAt >= freshnessWindowMs) allFresh = false
        }
        if (cachedRows.isNotEmpty()) {
            _kidsRows.value = cachedRows
            launchLocalization(cachedRows.flatMap { it.items }, currentLanguage.value)
        }

        // 2) Network: only when forced or when some row is not fresh.
        val shouldFetch = force || !allFresh || cachedRows.size < KIDS_ROW_SPECS.size
        if (!shouldFetch) {
            SafeLog.d("HomeViewModel", "Kids rows (band ${band.name}): ${cachedRows.size} rows from cache, fresh")
            return
        }

        // Serializes the TMDB id lookups of all rows. The same lock is passed to every
        // loadKidsRowsFetch call.
        val idLookups = Mutex()
        // The scope waits for every fetch. A failed fetch falls back to its cached row. Null
        // results drop their row from the list.
        val rows = coroutineScope {
            KIDS_ROW_SPECS.map { spec ->
                async {
                    loadKidsRowsFetch(spec, band, idLookups, cachedRows)
                }
            }.awaitAll()
        }.filterNotNull()

        // If every fetch returns null, the cached rows published earlier stay on screen.
        if (rows.isNotEmpty()) {
            _kidsRows.value = rows
            launchLocalization(rows.flatMap { it.items }, currentLanguage.value)
            SafeLog.d("HomeViewModel", "Kids rows (band ${band.name}): ${rows.joinToString { "${it.title}=${it.items.size}" }}")
        }
    }

    /**
     * Builds the content list for a kids row: fetches two TMDB Discover pages,
     * drops items without a poster and duplicate ids, then converts the rest.
     */
    internal suspend fun fetchKidsRow(
        spec: KidsRowSpec,
        band: KidsBand,
        idLookups: Mutex,
    ): List<ContentItem> {
        val raw = mutableListOf<TmdbDiscoverItem>()
        // Only the first two Discover pages are read for each row.
        for (tmdbPage in 1..2) {
            val results = if (spec.type == "movie")
                tmdbService.discoverKidsMovies(
                    maxCert     = band.movieCertLte,
                    genres      = spec.genres,
                    page        = tmdbPage,
                ).results
            else
                tmdbService.discoverKidsShows(
                    genre = spec.genres ?: "",
                    page  = tmdbPage,
                ).results
            raw += results
        }
        // Drop items without a poster and duplicate ids
        val filtered = raw
            .filter { it.posterPath != null }
            .distinctBy { it.id }
        // distinctBy keeps the first item for each id, so page 1 wins over page 2.
        return coroutineScope { fetchKidsRowItems(filtered, this@HomeViewModel, idLookups, spec) }
    }

    /**
     * Keeps only the items whose rating is kid-safe for [band].
     */
    internal suspend fun filterKidSafeByRating(
        items: List<ContentItem>,
        band: KidsBand,
    ): List<ContentItem> = coroutineScope {
        filterKidSafe(items, this@HomeViewModel, band)
    }

    // Re-applies the kids filter whenever the source or the filter changes and
    // publishes the filtered value when it differs from the last published one.
    internal suspend fun <T> publishKidsFiltered(
        source: Flow<T>,
        publish: (T) -> Unit,
        filterForKids: suspend (T, KidsBand) -> T,
    ) {
        // Starts as null, so the first filtered value is published unless it is itself null.
        var lastPublished: T? = null
        combine(source, kidsFilter) { value, kf -> value to kf }
            .collectLatest { (value, kf) ->
                // Nothing is published until the active profile is known, so a kids profile never
                // sees unfiltered content; a grown-up profile gets the value unfiltered.
                if (kf == null) return@collectLatest
                val filtered = if (!kf.isKids) value else filterForKids(value, kf.band)
                // This equality check suppresses republishing when a filter change leaves the
                // result unchanged.
                if (filtered != lastPublished) {
                    lastPublished = filtered
                    publish(filtered)
                }
            }
    }

    /**
     * Convert a [TmdbDiscoverItem] into a [ContentItem], calling [TmdbService.getMovieExternalIds]
     * to resolve the IMDb ID. Returns null if the IMDb ID is missing or the network call fails.
     */
    internal suspend fun resolveNewMovieItem(item: TmdbDiscoverItem): ContentItem? {
        val imdbId = runCatching {
            // A null IMDb id and a failed call both collapse to the empty string, so the blank
            // check below covers both.
            tmdbService.getMovieExternalIds(item.id).imdbId ?: ""
        }.getOrDefault("")
        if (imdbId.isBlank()) return null
        // The title falls back to name; if both are null the whole item is dropped rather than
        // shown untitled.
        return ContentItem(
            id = imdbId,
            type = "movie",
            name = item.title ?: item.name ?: return null,
            poster = TmdbService.posterUrl(item.posterPath),
            background = TmdbService.backdropUrl(item.backdropPath),
            description = item.overview,
            year = item.releaseDate?.take(4),
            imdbRating = if ((item.voteAverage ?: 0.0) > 0) String.format(java.util.Locale.ROOT, "%.1f", item.voteAverage) else null
        )
    }

    internal suspend fun resolveNewSeriesItem(item: com.norteren.doevstream.core.network.model.TmdbDiscoverItem): ContentItem? {
        // Series without a resolvable IMDb id are skipped.
        val imdbId =
            runCatching { tmdbService.getTvExternalIds(item.id) }.getOrNull()?.imdbId
                ?.takeIf { it.isNotBlank() } ?: return null
        // A TV result normally carries name; title is tried as a fallback, and an item with
        // neither is skipped.
        val title = item.name ?: item.title ?: return null
        return com.norteren.doevstream.core.ui.model.ContentItem(
            id = imdbId,
            type = "series",
            name = title,
            logo = null,
            poster = com.norteren.doevstream.core.network.api.TmdbService.posterUrl(item.posterPath),
            background = com.norteren.doevstream.core.network.api.TmdbService.backdropUrl(item.backdropPath),
            description = item.overview,
            year = item.firstAirDate?.take(4),
            imdbRating = if ((item.voteAverage ?: 0.0) > 0) String.format(java.util.Locale.ROOT, "%.1f", item.voteAverage) else null,
        )
    }

    // ── Continue watching ─────────────────────────────────────────────────

    /** Loads the continue-watching exclusions of [profileId]; none without a profile. */
    private suspend fun loadExcludedShows(profileId: String?) {
        CwExclusionCollector(viewModelScope, this).emit(true to profileId)
    }

    /** Hides a title from continue watching for the active profile until it is played again. */
    fun excludeFromCw(contentId: String) {
        viewModelScope.launch {
            // Without an active profile, nothing is hidden.
            val profileId = appPreferences.activeProfileId.first() ?: return@launch
            val baseShowId = contentId.substringBefore(":")
            // The local exclusion state is set only after addExclusion returns without throwing.
            runCatching {
                cwExclusionRepo.addExclusion(profileId, baseShowId)
                excludedAtByShow[baseShowId] = Instant.now().toString()
                _excludedShowIds.value = _excludedShowIds.value + baseShowId
            }
        }
    }

    /** Called when playback starts for an item — clears its CW exclusion so it auto-returns to CW. */
    fun onPlaybackStarted(contentId: String) {
        // Only the part before the first ':' is used, so "abc:1:2" and "abc" map to the same show.
        // An id with no ':' is used whole.
        val showId = contentId.substringBefore(":")
        // Only reset if currently hidden
        if (showId !in _excludedShowIds.value) return
        restoreToCw(showId)
    }

    fun restoreToCw(contentId: String) {
        viewModelScope.launch {
            // Without an active profile, nothing is restored.
            val profileId = appPreferences.activeProfileId.first() ?: return@launch
            val baseShowId = contentId.substringBefore(":")
            // The local exclusion state is cleared only after removeExclusion returns without
            // throwing. If it fails, the show stays hidden locally.
            runCatching {
                cwExclusionRepo.removeExclusion(profileId, baseShowId)
                excludedAtByShow.remove(baseShowId)
                _excludedShowIds.value = _excludedShowIds.value - baseShowId
            }
        }
    }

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

        // Each show is built concurrently; a show whose build throws is dropped. A null build
        // result drops that show.
        val items = computeContinueWatchingResult(
            filteredIds, byId, profileId, traktConnected, cinemetaBase, traktWatched, history
        )
        // Newest first; items from the same show do not reorder other shows.
        return items.sortedByDescending { it.lastWatched }
    }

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
            if (fully && !c.watchedOnTrakt) c.copy(watchedOnTrakt = true) else c
        }

        // Stale candidates are filtered first, using the Trakt-finished flag, and only then is one
        // winner picked, so a finished show cannot fall back to an old pointer.
        val nextCand = pickCwWinner(dropStaleWhenTraktFinished(cands, traktFullyFinishedToday))
        SafeLog.d("CW_DECIDE", "$baseImdbId traktFinished=$traktFullyFinishedToday cands=${cands.joinToString { "${it.source}:S${it.season}E${it.episode}/p${it.progressPercent}/f${it.watchedOnTrakt}/i${it.isNext}/t${it.ts}" }} -> ${nextCand?.let { "${it.source}:S${it.season}E${it.episode}" }}")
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
            name      = info?.name?.takeIf { it.isNotBlank() } ?:
            row?.name?.takeIf { it.isNotBlank() } ?:
            return null,
            poster    = row?.poster ?: info?.poster
            ?: "https://images.metahub.space/poster/medium/$baseImdbId/img",
            background = row?.background ?: info?.background
            ?: "https://images.metahub.space/background/medium/$baseImdbId/img",

            description = "S${nextS.toString().padStart(2,'0')}E${nextE.toString().padStart(2,'0')}${
                if (pct > 0) " • $pct% watched" else ""
            }",

            progressPercent = pct,
            lastWatched = nextCand.ts,
            unwatchedCount = unwatched,
            upNextSeason = nextS,
            upNextEpisode = nextE
        )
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
            poster = row.poster ?: fallbackPoster,
            background = row.background ?: fallbackBg,
            description = status,
            progressPercent = progress,
            lastWatched = row.lastWatched,
            unwatchedCount = unwatchedCount,
            upNextSeason = upNextSeason,
            upNextEpisode = upNextEpisode
        )
    }

    // Stable signature of the history rows relevant to continue watching; progress is bucketed into twentieths
    internal fun cwHistorySignature(history: List<WatchHistoryEntity>): List<String> =
        history.sortedByDescending { it.lastWatched }
            .map { "${it.id}|${it.type}|${it.season}|${it.episode}|${it.name}|${if (it.durationMs > 0) it.progressMs * 20 / it.durationMs else 0}" }

    // --------------------------------------------------------------------
    // §7  Continue Watching on-deck exclusion policy
    // --------------------------------------------------------------------

    /**
     * Auto-clears an excluded show's on-deck suppression when Trakt reports progress
     * strictly newer than the local exclusion time. Only shows present in Trakt
     * history are checked against Trakt; shows are handled one after another.
     * Cleared shows are restored to Continue Watching.
     *
     * Returns the still-excluded subset.
     */
    private suspend fun resolveEffectiveExclusions(
        excluded: Set<String>,
        traktShowIds: Set<String>,
        traktConnected: Boolean
    ): Set<String> {
        // Feature off (disconnected) or nothing excluded → the raw set IS the policy.
        if (!traktConnected || excluded.isEmpty()) return excluded

        val stillExcluded = mutableSetOf<String>()
        val cleared = mutableListOf<String>()
        for (contentId in excluded) {
            // A missing or unparseable exclusion time yields null, which later forces the show to
            // stay excluded rather than be cleared.
            val excludedAt = excludedAtByShow[contentId]?.let { runCatching { Instant.parse(it) }.getOrNull() }
            val latestWatched: Instant? = if (contentId in traktShowIds) {
                // Progress is fetched only for shows in Trakt history, and only one at a time; a
                // null or unparseable lastWatchedAt gives null and keeps the exclusion.
                getTraktProgress(contentId)?.lastWatchedAt?.let { ts ->
                    runCatching { Instant.parse(ts) }.getOrNull()
                }
            } else {
                null
            }
            // Cleared ONLY on strictly-newer progress AND a known exclusion time. Every
            // other path — show absent from Trakt history, no progress returned, a null
            // Trakt timestamp, an unparseable time, a missing exclusion time, or
            // equal/older activity — keeps it excluded.
            val clear = excludedAt != null && latestWatched != null &&
                    latestWatched.isAfter(excludedAt)
            // Logs the decision per show, including whether it was in Trakt history, so a stuck or
            // cleared exclusion can be traced.
            SafeLog.d(
                "HomeViewModel",
                "CW exclusion check: $contentId excludedAt=$excludedAt " +
                        "traktLastWatchedAt=$latestWatched inTraktHistory=${contentId in traktShowIds} " +
                        "-> ${if (clear) "CLEARING" else "stays excluded"}"
            )
            // Each excluded id lands in exactly one of the two collections.
            if (clear) cleared += contentId else stillExcluded += contentId
        }

        if (cleared.isNotEmpty()) {
            SafeLog.d("HomeViewModel", "CW exclusion policy: clearing ${cleared.size} stale exclusion(s) with newer Trakt progress: $cleared")
            // Restoring happens after the loop, so every show has been decided before any Continue
            // Watching state changes.
            for (contentId in cleared) restoreToCw(contentId)
        }
        return stillExcluded
    }

    // ── Trakt progress ────────────────────────────────────────────────────

    /**
     * Paginates GET /sync/progress/watched in pages of [BULK_PROGRESS_PAGE_SIZE] until an
     * empty or short page arrives and stores each show's progress in [progressCache].
     * Skipped while the last fetch is younger than [progressCacheTtlMs]; failures are logged.
     */
    private suspend fun ensureBulkProgressFresh() = bulkProgressMutex.withLock {
        // Holding bulkProgressMutex means concurrent callers wait and then see the new stamp
        // instead of fetching twice.
        val age = System.currentTimeMillis() - bulkProgressFetchedAt
        if (age < progressCacheTtlMs) {
            SafeLog.d("HomeViewModel", "bulkProgress: ${age}ms old — skipping /sync/progress/watched")
            return@withLock
        }
        var page = 1
        var totalShows = 0
        var failed: Throwable? = null
        try {
            while (true) {
                val results = traktService.getSyncProgressWatched(page, BULK_PROGRESS_PAGE_SIZE)
                // When the total is an exact multiple of 250, only an empty page ends the loop,
                // and the logged page count includes that empty page.
                if (results.isEmpty()) break
                // All entries from one page share this timestamp.
                val now = System.currentTimeMillis()
                progressCacheMutex.withLock {
                    results.forEach { item ->
                        val imdb = item.show.ids.imdb ?: return@forEach
                        progressCache[imdb] = CachedProgress(item.progress, now)
                    }
                }
                totalShows += results.size
                // A short page is the last one: 600 shows give pages of 250, 250 and 100, so the
                // loop stops after page 3 with no extra request.
                if (results.size < BULK_PROGRESS_PAGE_SIZE) break
                page++
            }
            SafeLog.d("HomeViewModel", "bulkProgress: fetched $totalShows shows across $page page(s)")
        } catch (e: Throwable) {
            failed = e
            SafeLog.w("HomeViewModel", "bulkProgress: /sync/progress/watched failed: ${e.message}")
        }
        // Only stamp fetchedAt when the request succeeded or was rate-limited (429),
        // so a rate-limited fetch waits out the full TTL; other failures retry on the next call.
        val isRateLimited = (failed as? HttpException)?.code() == 429
        // A 429 is stamped like a success, so the whole TTL passes before the next call;
        // any other failure leaves the old stamp and the next call tries again.
        if (failed == null || isRateLimited) {
            bulkProgressFetchedAt = System.currentTimeMillis()
        }
        // Tracks the latest attempt only, so a 429 gives false here even though fetchedAt was
        // stamped.
        bulkProgressSucceeded = failed == null
    }

    /**
     * Calls [fetch] for page 1, 2, ... until a page shorter than [pageSize] arrives
     * and returns all fetched items.
     */
    private suspend fun <T> fetchAllPages(
        pageSize: Int = 100,
        fetch: suspend (page: Int, perPage: Int) -> List<T>,
    ): List<T> {
        val all  = mutableListOf<T>()
        var page = 1
        while (true) {
            val batch = fetch(page, pageSize)
            all.addAll(batch)
            // An empty batch also ends the loop, so the result is empty when page 1 is empty.
            if (batch.size < pageSize) break
            page++
        }
        return all
    }

    /**
     * Fetch show progress from Trakt, reusing the bulk-progress cache for
     * cached shows. Cache misses are fetched per show, limited by
     * progressFallbackSemaphore. If the bulk endpoint has not succeeded,
     * per-show fallbacks are skipped and null is returned.
     */
    private suspend fun getTraktProgress(imdbId: String): TraktShowProgressResponse? {
        ensureBulkProgressFresh()
        // Fast path: cache hit
        progressCacheMutex.withLock {
            // An entry older than the TTL is not removed here; it is just ignored and overwritten
            // by the next successful per-show fetch.
            progressCache[imdbId]?.let { cached ->
                if (System.currentTimeMillis() - cached.cachedAt < progressCacheTtlMs) {
                    return cached.response
                }
            }
        }
        // If bulk failed, don't start per-show fallbacks.
        if (!bulkProgressSucceeded) return null

        // Cache miss: fetch per-show, throttled; failures yield null and are not cached
        return runCatching {
            // The network call holds a permit but not the mutex, so cache reads for other shows
            // are never blocked behind a slow request.
            progressFallbackSemaphore.withPermit {
                val fresh = traktService.getShowProgressWatched(imdbId)
                progressCacheMutex.withLock {
                    progressCache[imdbId] = CachedProgress(fresh, System.currentTimeMillis())
                }
                fresh
            }
        }.getOrNull()
    }

    /**
     * Tries an offset date-time first, then a plain Instant. Null or unparseable input gives 0.
     */
    private fun parseIsoMs(iso: String?): Long {
        if (iso == null) return 0L
        return runCatching { OffsetDateTime.parse(iso).toInstant().toEpochMilli() }.getOrNull()
            ?: runCatching { java.time.Instant.parse(iso).toEpochMilli() }.getOrNull()
            ?: 0L
    }

    private fun parsePausedAt(pausedAt: String?): Long {
        // Null or unparseable input falls back to the current time. Parsing only accepts
        // millisecond UTC text such as 2020-01-01T00:00:00.000Z.
        if (pausedAt == null) return System.currentTimeMillis()
        return try {
            val formatter = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
            formatter.timeZone = java.util.TimeZone.getTimeZone("UTC")
            formatter.parse(pausedAt)?.time ?: System.currentTimeMillis()
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }

    /**
     * Format ISO date string as a relative time string (e.g. "2 min ago", "3 hr ago", "1 day ago").
     */
    private fun formatRelativeTime(isoDate: String): String {
        return try {
            // Turns "2024-05-01T10:20:30.123Z" into "2024-05-01 10:20:30": fractional seconds and
            // the trailing Z are dropped, so the string fits the pattern below.
            val normalized = isoDate
                .replace("T", " ")
                .substringBefore(".")
                .trimEnd('Z')
            val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
            // The input is treated as UTC; without this the device zone would shift every result
            // by its offset.
            format.timeZone = java.util.TimeZone.getTimeZone("UTC")
            val date = format.parse(normalized) ?: return AppStrings.get(appContext, R.string.time_recently)
            val now = System.currentTimeMillis()
            val diffMs = now - date.time
            val minutes = diffMs / (60 * 1000)
            val hours = minutes / 60
            val days = hours / 24
            when {
                // Under two minutes, including a timestamp slightly in the future (negative diff),
                // shows "just now".
                minutes < 2 -> AppStrings.get(appContext, R.string.time_just_now)
                minutes < 60 -> AppStrings.get(appContext, R.string.time_min_ago, minutes)
                hours < 24 -> AppStrings.get(appContext, R.string.time_hr_ago, hours)
                days == 1L -> AppStrings.get(appContext, R.string.time_yesterday)
                days < 7 -> AppStrings.get(appContext, R.string.time_days_ago, days)
                // Whole-unit truncation: 13 days gives 1 week, 45 days gives 1 month, 400 days
                // gives 1 year.
                days < 30 -> AppStrings.get(appContext, R.string.time_wk_ago, (days / 7))
                days < 365 -> AppStrings.get(appContext, R.string.time_mo_ago, (days / 30))
                else -> AppStrings.get(appContext, R.string.time_yr_ago, (days / 365))
            }
        } catch (_: Exception) {
            // Any parse failure falls back to the generic "recently" text instead of throwing.
            AppStrings.get(appContext, R.string.time_recently)
        }
    }

    private fun formatTraktDate(isoDate: String): String {
        return try {
            val inFmt = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
            val outFmt = java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US)
            // Only the first ten characters (yyyy-MM-dd) are parsed, so any time part is ignored;
            // unparseable input is returned unchanged.
            val date = inFmt.parse(isoDate.take(10))
            if (date != null) outFmt.format(date) else isoDate
        } catch (_: Exception) { isoDate }
    }

    // ── Sync ──────────────────────────────────────────────────────────────

    /**
     * Pull the full My List from Supabase and add each remote row to local Room via [MyListRepository.add].
     */
    internal suspend fun pullMyListForProfile(profileId: String) {
        // Rows are only added, never removed, so items deleted remotely stay in the local list; a
        // null remote title becomes an empty string.
        myListSyncRepo.pullAll(profileId).onSuccess { remoteRows ->
            remoteRows.forEach { row ->
                myListRepository.add(
                    MyListEntity(
                        id = row.contentId,
                        type = row.contentType,
                        name = row.title ?: "",
                        poster = row.posterUrl,
                        background = null,
                        genres = null,
                        year = null,
                    ),
                )
            }
            SafeLog.d("HomeViewModel", "MyListSync: pulled ${remoteRows.size} rows for profileId=$profileId")
        }.onFailure { e ->
            SafeLog.w("HomeViewModel", "MyListSync: pull failed for profileId=$profileId — ${e.message}")
        }
    }

    /**
     * Startup pull: fetch [RemoteWatchProgressLite] rows from Supabase for this profile and merge
     * them into Room using the freshness rule.
     *
     * Rules applied per contentId:
     *  - Local row whose lastWatched is later than the matching remote row's timestamp -> lastWatched is set
     *    to the remote timestamp.
     *  - Latest non-finished remote row, with no finished row newer than it -> written via
     *    [buildRemoteProgressEntity] when there is no local row or the local row is older.
     */
    internal suspend fun pullProgressForProfile(profileId: String) {
        // On failure nothing is written to Room and only a warning is logged.
        progressSyncRepo.pullAll(profileId).onSuccess { remoteRows ->
            val localUpdates = mutableListOf<WatchHistoryEntity>()

            // Group remote rows by contentId to find the most recent row per item.
            val byContent = remoteRows.groupBy { it.contentId }

            // Each contentId is handled once, so at most one update per item reaches the batch.
            for ((contentId, rows) in byContent) {
                val local = watchHistoryRepository.getById(contentId)

                var workingLocal: WatchHistoryEntity? = local

                // If a local row exists, align lastWatched with the timestamp of the remote row at the
                // same season/episode/position. Only update if the remote timestamp is real (> 0 ms) and
                // local.lastWatched is later than it.
                if (local != null) {
                    // Remote null season/episode count as 0 so they can match local rows stored
                    // with 0 for movies; position must match exactly, to the millisecond.
                    val matchingRow = rows.firstOrNull { r ->
                        (r.season ?: 0) == local.season &&
                            (r.episode ?: 0) == local.episode &&
                            r.positionMs == local.progressMs
                    }
                    // A missing match or an unparseable timestamp both give 0, which the next
                    // check treats as "no real timestamp" and leaves local untouched.
                    val tsMs = matchingRow?.let { parseIsoMs(it.updatedAt) } ?: 0L
                    if (tsMs > 0L && local.lastWatched > tsMs) {
                        workingLocal = local.copy(lastWatched = tsMs)
                    }
                }

                // Guard against the local mutable-to-immutable data-flow warning.
                val currentLocal = workingLocal
                // Only a row whose lastWatched was actually changed above becomes a pending write;
                // an unchanged local row is compared by reference and skipped, so Room is not
                // rewritten needlessly.
                var pendingUpdate: WatchHistoryEntity? = if (currentLocal !== local) currentLocal else null

                // Apply most-recent-wins in-progress update if remote is newer than local.
                val latestInProgress = rows.filter { !it.finished }
                    .maxByOrNull { parseIsoMs(it.updatedAt) }

                if (latestInProgress != null) {
                    // Parsed again here because maxByOrNull only returns the row, not the key it
                    // compared on.
                    val remoteTsMs = parseIsoMs(latestInProgress.updatedAt)
                    // A finished row newer than the latest in-progress row keeps the resume position out.
                    val finishedIsNewer = rows.any { r ->
                        r.finished && parseIsoMs(r.updatedAt) > remoteTsMs
                    }
                    // If any finished row is newer, nothing is written from remote for this item,
                    // though a rolled-back lastWatched from above may still be written.
                    if (!finishedIsNewer) {
                        val existing = currentLocal
                        // Compares against the possibly rolled-back lastWatched, so a local row
                        // just aligned to an older remote timestamp can now lose to a newer remote
                        // in-progress row.
                        if (existing == null || existing.lastWatched < remoteTsMs) {
                            pendingUpdate = buildRemoteProgressEntity(latestInProgress, existing, remoteTsMs)
                        }
                    }
                }

                if (pendingUpdate != null) {
                    // Updates are collected rather than written one by one so all of them go to
                    // Room in a single applyBatch call with no deletions.
                    localUpdates.add(pendingUpdate)
                }
            }

            // Write all local updates to Room in one batch.
            watchHistoryRepository.applyBatch(localUpdates, emptyList())

            // The first count is all remote rows received, including finished and unmatched ones,
            // not the number of items.
            SafeLog.d("HomeViewModel", "ProgressSync: pulled ${remoteRows.size} rows, ${localUpdates.size} local rows updated")
        }.onFailure { e ->
            SafeLog.w("HomeViewModel", "ProgressSync: pull failed for profileId=$profileId — ${e.message}")
        }
    }

    /** Builds a [WatchHistoryEntity] from a remote row, re-using title/art from [existing] when present. */
    private fun buildRemoteProgressEntity(
        remote: RemoteWatchProgressLite,
        existing: WatchHistoryEntity?,
        remoteTs: Long,
    ): WatchHistoryEntity =
        if (existing != null) {
            // Keeps local title and artwork; remote season/episode only override when non-null,
            // and a non-positive remote duration keeps the local one.
            existing.copy(
                progressMs = remote.positionMs,
                durationMs = remote.durationMs.takeIf { it > 0 } ?: existing.durationMs,
                season = remote.season ?: existing.season,
                episode = remote.episode ?: existing.episode,
                lastWatched = remoteTs,
            )
        } else {
            // No local row: build a minimal entity so the item appears in Continue Watching; the
            // remote row carries no title or art.
            WatchHistoryEntity(
                id = remote.contentId,
                type = remote.contentType,
                name = "",
                poster = null,
                background = null,
                season = remote.season ?: 0,
                episode = remote.episode ?: 0,
                progressMs = remote.positionMs,
                durationMs = remote.durationMs,
                lastWatched = remoteTs,
            )
        }

    // ── SettingsSync ───────────────────────────────────────────────────────────
    private fun pullSettingsForProfileInt(d: Map<String, Any?>, k: String): Int? =
        (d[k] as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull()

    /**
     * Applies one profile's remote settings to local preferences; when the profile has no remote
     * row, local settings are uploaded instead. A failed pull returns early and changes nothing.
     */
    suspend fun pullSettingsForProfile(profileId: String) {
        // The flag is held for the whole apply so the coordinator can tell these preference writes
        // apart from user edits; finally always clears it and stamps the time.
        coordinator.isApplyingRemote = true
        try {
            val remote = settingsSyncRepo.pull(profileId)
                .onFailure { SafeLog.w("HomeViewModel", "SettingsSync: pull failed for profileId=$profileId — ${it.message}") }
                .getOrElse { return }
                ?: run {
                    // No remote settings -> apply the Welcome choice, upload the local settings
                    val welcomeDl = appPreferences.welcomeLanguage.first()
                    // A blank or null welcome language leaves the local subtitle language
                    // untouched before the upload.
                    if (!welcomeDl.isNullOrBlank()) appPreferences.setSubtitleLanguage(welcomeDl)
                    val localPayload = settingsSyncRepo.localSettings().first()
                    settingsSyncRepo.push(profileId, localPayload)
                        .onFailure { SafeLog.w("HomeViewModel", "SettingsSync: upload failed — ${it.message}") }
                    return
                }
            // Apply the settings
            appPreferences.setAppLocale(remote.audioLang)
            appPreferences.setSubtitleLanguage(remote.subtitleLang)
            appPreferences.setAutoplayNext(remote.autoplayNext)
            val data = remote.data
            if (data != null) {
                // Only exact "true" or "false" is accepted; any other content, or a non-primitive
                // value, leaves the local preference unchanged.
                val ap = (data["autoplay_previews"] as? kotlinx.serialization.json.JsonPrimitive)?.content?.toBooleanStrictOrNull()
                val quality = (data["preferred_quality"] as? kotlinx.serialization.json.JsonPrimitive)?.content
                ap?.let { appPreferences.setAutoplayPreviews(it) }
                quality?.let { appPreferences.setPreferredQuality(it) }
                // Integer keys that are missing or not parseable, such as "abc" or "1.5", are
                // skipped rather than reset.
                pullSettingsForProfileInt(data, "next_popup_seconds")?.let { appPreferences.setNextPopupSeconds(it) }
                pullSettingsForProfileInt(data, "autoplay_countdown_seconds")?.let { appPreferences.setAutoplayCountdownSeconds(it) }
                pullSettingsForProfileInt(data, "seek_step_seconds")?.let { appPreferences.setSeekStepSeconds(it) }
            }
            if (UserSettingsSyncRepository.TIMING_KEYS.isNotEmpty()) {
                // A null data map counts as missing every timing key. Any missing key makes the
                // full local payload be pushed so the remote row gains it.
                val missingTimings: Boolean = UserSettingsSyncRepository.TIMING_KEYS.any { data == null || !data.containsKey(it) }
                if (missingTimings) {
                    val localPayload: RemoteUserSettings = settingsSyncRepo.localSettings().first()
                    settingsSyncRepo.push(profileId, localPayload)
                        .onFailure { SafeLog.w("HomeViewModel", "SettingsSync: upload failed — ${it.message}") }
                }
            }
            SafeLog.d("HomeViewModel", "SettingsSync: pulled settings for profileId=$profileId")
        } finally {
            // Runs on every path, including the early returns, so the timestamp marks the end of
            // each attempt.
            coordinator.lastRemoteApplyAt = System.currentTimeMillis()
            coordinator.isApplyingRemote = false
        }
    }

    /**
     * Pulls the profile's Trakt link from the sync backend and stores its tokens
     * and username locally. A missing link is ignored; a failed pull is logged.
     */
    internal suspend fun pullTraktForProfile(profileId: String) {
        traktSyncRepo.pull(profileId)
            .onSuccess { link ->
                if (link == null) return@onSuccess
                // A blank, absent or unparseable expiry becomes 0, which the clamp below turns
                // into 0 seconds, so the token is stored as already expired.
                val expiresAtMs = if (!link.expiresAt.isNullOrBlank()) {
                    try {
                        Instant.parse(link.expiresAt).toEpochMilli()
                    } catch (e: Exception) {
                        0L
                    }
                } else {
                    0L
                }
                // Seconds until expiry, clamped to [0, Int.MAX_VALUE]; an unparseable expiry counts as expired.
                val expiresInSec = ((expiresAtMs - System.currentTimeMillis()) / 1000L)
                    .coerceAtLeast(0L)
                    .coerceAtMost(Int.MAX_VALUE.toLong())
                    .toInt()
                // Expiry is stored as seconds from now rather than an absolute time; e.g. an
                // expiry 3600000 ms ahead saves 3600.
                appPreferences.saveTraktTokensFor(profileId, link.accessToken, link.refreshToken, expiresInSec)
                // The username is only overwritten when the link carries a user id; otherwise any
                // stored one is kept.
                link.traktUserId?.let { appPreferences.saveTraktUsernameFor(profileId, it) }
                SafeLog.d("HomeViewModel", "TraktSync: pulled trakt link for profileId=$profileId")
            }
            .onFailure { e ->
                SafeLog.w("HomeViewModel", "TraktSync: pull failed for profileId=$profileId \u2014 ${e.message}")
            }
    }

    internal suspend fun syncFromTrakt(profileId: String) {
        // A failed token refresh is ignored; the sync then goes on with whatever token is
        // stored, and stops if that token is null or blank.
        runCatching { traktRepository.tryRefreshToken() }
        val token = appPreferences.traktAccessTokenFor(profileId).first()
        if (token.isNullOrBlank()) {
            return
        }
        // Each step is isolated so that one failure never aborts the rest of the sync.
        runCatching { syncTraktPlayback() }
        runCatching { syncTraktWatchlist() }
        runCatching { syncTraktCalendar() }
        runCatching { syncTraktHistoryRows() }
        runCatching { syncTraktWatched(profileId) }
        // The progress cache is cleared after every sync that gets past the token check, even
        // when every step above failed.
        clearProgressCache()
    }

    /**
     * Adds the titles of the Trakt watchlist to My List; like the My List pull, rows are only
     * added, never removed. Titles without an IMDb id are skipped.
     */
    private suspend fun syncTraktWatchlist() {
        for (item in traktService.getWatchlist()) {
            val media = item.movie ?: item.show ?: continue
            val imdbId = media.ids.imdb ?: continue
            myListRepository.add(
                MyListEntity(
                    id = imdbId,
                    type = if (item.movie != null) "movie" else "series",
                    name = media.title ?: "",
                    poster = "https://images.metahub.space/poster/medium/$imdbId/img",
                    background = "https://images.metahub.space/background/medium/$imdbId/img",
                    genres = null,
                    year = media.year,
                ),
            )
        }
    }

    private suspend fun syncTraktCalendar() {
        // The date is formatted in the device's default time zone, so "today" is the local
        // calendar date, not UTC.
        val todayStr =
            java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(java.util.Date())
        val movies = traktService.getCalendarMovies(startDate = todayStr, days = 90)
        if (movies.isNotEmpty()) {
            val movieItems =
                movies.mapNotNull { cal ->
                    val movie = cal.movie ?: return@mapNotNull null
                    val imdbId = movie.ids.imdb ?: return@mapNotNull null
                    com.norteren.doevstream.core.ui.model.ContentItem(
                        id = imdbId,
                        type = "movie",
                        name = movie.title,
                        poster = "https://images.metahub.space/poster/medium/$imdbId/img",
                        background = "https://images.metahub.space/background/medium/$imdbId/img",
                        description =
                            cal.released?.let {
                                com.norteren.doevstream.core.ui.util.AppStrings.get(
                                    appContext,
                                    com.norteren.doevstream.core.ui.R.string.home_releases,
                                    formatTraktDate(it),
                                )
                            },
                        year = movie.year?.toString(),
                    )
                }
            // A sync that yields no usable items leaves the saved row and the current flow
            // value as they were, so an empty or failed response never wipes the previous row.
            if (movieItems.isNotEmpty()) {
                catalogRepository.saveHomeRow("trakt_upcoming_movies", movieItems)
                _upcomingMovies.value = movieItems
            }
        }

        // Shows use a 30-day window while movies use 90, so the two rows cover different
        // spans.
        val shows = traktService.getCalendarShows(startDate = todayStr, days = 30)
        if (shows.isNotEmpty()) {
            val bestPerShow =
                shows
                    .groupBy { it.show.ids.imdb ?: "trakt:${it.show.ids.trakt}" }
                    .mapNotNull { (_, entries) ->
                        // Next-to-air within this 30-day window.
                        entries.minByOrNull { it.firstAired ?: "" }
                    }
            val showItems =
                bestPerShow.mapNotNull { entry ->
                    val imdbId = entry.show.ids.imdb ?: return@mapNotNull null
                    com.norteren.doevstream.core.ui.model.ContentItem(
                        id = imdbId,
                        type = "series",
                        name = entry.show.title,
                        poster = "https://images.metahub.space/poster/medium/$imdbId/img",
                        background = "https://images.metahub.space/background/medium/$imdbId/img",
                        description =
                            "S${entry.episode.season.toString().padStart(2, '0')}" +
                                "E${entry.episode.number.toString().padStart(2, '0')}" +
                                (entry.firstAired?.let { " • ${formatTraktDate(it.take(10))}" } ?: ""),
                        year = entry.show.year?.toString(),
                    )
                }
            if (showItems.isNotEmpty()) {
                catalogRepository.saveHomeRow("trakt_upcoming_shows", showItems)
                _upcomingShows.value = showItems
            }
        }
    }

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
                            year = movie.year?.toString()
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

    /**
     * Drops the local history rows of what Trakt has recorded as watched, as the playback sync
     * does for items at 90% or more: movies by IMDb id, episodes as `imdb:season:number`. Items
     * without the needed ids are skipped.
     */
    private suspend fun reconcileWatched(historyItems: List<TraktHistoryItem>) {
        // A list rather than a set, so duplicate history entries for the same title are passed
        // through as they are.
        val watchedKeys = mutableListOf<String>()
        for (item in historyItems) {
            val type = item.type
            if (type == "movie") {
                // Movies without an IMDb id are dropped silently.
                item.movie?.ids?.imdb?.let { watchedKeys.add(it) }
            } else if (type == "episode") {
                val imdb = item.show?.ids?.imdb ?: continue
                val episode = item.episode ?: continue
                // Episode key is "imdb:season:number", e.g. "tt0000001:2:5"; it must match the key
                // format the watch history repository uses.
                watchedKeys.add("$imdb:${episode.season}:${episode.number}")
            }
        }
        // The keys go in as deletions; the empty first list means this sync writes no rows.
        watchHistoryRepository.applyBatch(emptyList(), watchedKeys)
    }

    private suspend fun syncTraktPlayback() {
        val playbackItems = traktService.getPlayback()
        val toSave = mutableListOf<WatchHistoryEntity>()
        val idsToDelete = mutableListOf<String>()

        for (item in playbackItems) {
            // The paused time becomes lastWatched for every entry written from this item.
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
                                    lastWatched = pivot,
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
                                durationMs = 100000L, lastWatched = pivot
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
                                    lastWatched = pivot,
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
                                season = episode.season, episode = episode.number, lastWatched = pivot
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

    /**
     * Pull the Trakt watched library, merge it into the local mirror, and
     * backfill `_traktWatchedEpisodes` and the per-show last-watched marks.
     * Shows whose watched list carries no seasons are refreshed through the
     * per-show progress endpoint, but only when they changed on Trakt.
     * No-op without a signed-in user.
     */
    private suspend fun syncTraktWatched(profileId: String) {
        val currentUserId = authRepo.getCurrentUserId() ?: return
        // A failed fetch is swallowed, so the shows list is treated as empty and the rest of the
        // sync still runs on movies alone.
        val showsResult = runCatching {
            fetchAllPages { page, limit -> traktService.getWatchedShows(page, limit) }
        }
        // A failed movies fetch only skips the movie rows below; episode rows and sync marks are
        // still written.
        val moviesResult = runCatching {
            fetchAllPages { page, limit -> traktService.getWatchedMovies(page, limit) }
        }
        val rows = ArrayList<RemoteTraktWatched>()
        // Seasons from the watched list and from the progress endpoint both land here, keyed by
        // IMDb id. Shows without an IMDb id are skipped throughout.
        val episodesByShow = LinkedHashMap<String, MutableSet<Pair<Int, Int>>>()
        val lastWatchedByShow = LinkedHashMap<String, String>()
        val watchedShows = showsResult.getOrNull() ?: emptyList()
        val showLastWatched = watchedShows.mapNotNull { response ->
            response.show.ids.imdb?.let { imdb -> imdb to response.lastWatchedAt }
        }.toMap()

        for (response in watchedShows) {
            val imdb = response.show.ids.imdb ?: continue
            val episodes = response.watchedEpisodesOrNull() ?: continue
            episodesByShow.getOrPut(imdb) { LinkedHashSet() }.addAll(episodes)
            for ((season, episode) in episodes) {
                rows.add(
                    RemoteTraktWatched(
                        currentUserId, profileId, imdb, "episode",
                        season, episode, response.lastWatchedAt, 1
                    )
                )
            }
            response.lastWatchedAt?.let { lastWatchedByShow[imdb] = it }
        }

        // Shows that came back without seasons need their progress fetched one by one.
        val showsWithoutSeasons = showLastWatched.filterKeys { !episodesByShow.containsKey(it) }
        // Only shows whose mark differs from Trakt's last-watched time are refetched, which keeps
        // the per-show requests down to what changed since the previous sync.
        val changedShows = showsChangedOnTrakt(showsWithoutSeasons) { showId ->
            traktSyncMarks.get(profileId, showId)
        }
        if (changedShows.isNotEmpty()) {
            val progressByShow = ArrayList<Pair<String, TraktShowProgressResponse?>>()
            for (showId in changedShows) {
                val progress = runCatching { traktService.getShowProgressWatched(showId) }
                val httpError = progress.exceptionOrNull() as? HttpException
                // On HTTP 429 the loop stops. Shows not yet reached get no new mark, so the next
                // sync picks them up again.
                if (httpError != null && httpError.code() == 429) {
                    SafeLog.w(
                        "HomeViewModel",
                        "Trakt sync: rate limited after ${progressByShow.size}/${changedShows.size} shows, rest next time"
                    )
                    break
                }
                // Any other failure is kept as null and skipped below. No mark is written for it
                // either, so that show is retried next sync.
                progressByShow.add(showId to progress.getOrNull())
                // Pace the per-show requests.
                delay(350L)
            }
            for ((showId, progress) in progressByShow) {
                if (progress == null) continue
                for (season in progress.seasons ?: emptyList()) {
                    val completed = (season.episodes ?: emptyList()).filter { it.completed }
                    for (episode in completed) {
                        episodesByShow.getOrPut(showId) { LinkedHashSet() }
                            .add(season.number to episode.number)
                        rows.add(
                            RemoteTraktWatched(
                                currentUserId, profileId, showId, "episode",
                                season.number, episode.number,
                                episode.lastWatchedAt ?: progress.lastWatchedAt, 1
                            )
                        )
                    }
                }
                // The mark stores the watched-list timestamp, not the progress one, because that
                // is the value the next sync compares against. A show whose timestamp is null gets
                // no mark and stays "changed".
                showLastWatched[showId]?.let { lastWatchedByShow[showId] = it }
            }
            SafeLog.d(
                "HomeViewModel",
                "Trakt sync: ${changedShows.size} changed shows, ${rows.size} episode rows"
            )
        }

        val watchedMovies = moviesResult.getOrNull()
        if (watchedMovies != null) {
            for (response in watchedMovies) {
                val imdb = response.movie.ids.imdb ?: continue
                rows.add(
                    RemoteTraktWatched(
                        currentUserId, profileId, imdb, "movie",
                        null, null, response.lastWatchedAt, response.plays
                    )
                )
            }
        }

        if (episodesByShow.isNotEmpty()) {
            // Merging only adds episodes to the current state and never removes any, so an episode
            // unwatched on Trakt stays marked until the state is rebuilt elsewhere.
            val merged = LinkedHashMap(_traktWatchedEpisodes.value)
            for ((showId, episodes) in episodesByShow) {
                // Set union drops duplicate season/episode pairs.
                merged[showId] = (merged[showId] ?: emptySet()) + episodes
            }
            _traktWatchedEpisodes.value = merged
        }

        val added = traktWatchedRepository.mergeFromTrakt(profileId, rows)
        SafeLog.d("HomeViewModel", "Trakt sync: added $added new watched rows to the mirror")
        // Marks are saved only after the mirror merge returns. If the merge throws, the marks stay
        // old and the same shows are fetched again next time.
        traktSyncMarks.putAll(profileId, lastWatchedByShow)
    }

    data class CachedProgress(val response: TraktShowProgressResponse, val cachedAt: Long)

    /** Input of the Continue Watching dedupe. */
    data class CwInputs(
        val history: List<WatchHistoryEntity>,
        val profileId: String?,
        val traktConnected: Boolean,
        val watched: Map<String, Set<Pair<Int, Int>>>,
        val hidden: Set<String>,
        val excluded: Set<String>,
    )

    /**
     * Same fields as CwInputs except that history is reduced to a list of strings. Data-class
     * equality then lets two inputs with matching signatures and other fields compare equal, even
     * if their full history entities differ.
     */
    data class CwDedupeKey(
        val historySig: List<String>,
        val profileId: String?,
        val traktConnected: Boolean,
        val watched: Map<String, Set<Pair<Int, Int>>>,
        val hidden: Set<String>,
        val excluded: Set<String>,
    )

    /** Kids-profile flag and its age band [band]. */
    data class KidsFilter(val isKids: Boolean, val band: KidsBand)

    companion object {
        private const val HERO_ROW_ITEM_LIMIT = 6
        private const val HERO_MAX_ITEMS = 10
        private const val BULK_PROGRESS_PAGE_SIZE = 250
        private const val CATALOG_REFRESH_INTERVAL_MS = 86_400_000L // 24 hours
    }
}

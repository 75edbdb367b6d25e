package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.PlaybackSignals
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.CwExclusionRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import com.norteren.doevstream.feature.settings.TraktRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class HomeViewModel(
    private val appContext: Context,
    private val catalogRepository: CatalogRepository,
    private val seriesRepository: SeriesRepository,
    private val tmdbService: TmdbService,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val myListRepository: MyListRepository,
    private val appPreferences: AppPreferences,
    private val traktService: TraktService,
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
    private val contentRatingRepository: ContentRatingRepository,
    private val playbackSignals: PlaybackSignals,
    private val traktSyncMarks: TraktSyncMarks,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state

    // Bump to force kidsFilter collector to re-process after a row-only refresh
    private val _forceRefresh = MutableStateFlow(0)

    // Active profile language, refreshed whenever active profile or its settings change
    private val currentLanguage: StateFlow<String> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { pid, profiles ->
        profiles.firstOrNull { it.id == pid }?.appLanguage?.takeIf { it.isNotBlank() } ?: "en-US"
    }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, "en-US")

    // Kids-mode filter derived from the active profile
    private val kidsFilter: StateFlow<Boolean?> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { pid, localProfiles ->
        localProfiles.firstOrNull { it.id == pid }?.kidsModeEnabled
    }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _allRows = MutableStateFlow<List<HomeRow>>(emptyList())
    private val _kidsRows = MutableStateFlow<List<HomeRow>>(emptyList())

    // Cached structured rows for dedup — populated during background loads
    private val _cachedTrendingRow = MutableStateFlow<HomeRow?>(null)
    private val _cachedTrendingTvRow = MutableStateFlow<HomeRow?>(null)
    private val _cachedSeriesRow = MutableStateFlow<HomeRow?>(null)

    // Genre rows cached separately — survives tab switches so category rows persist
    private val _cachedGenreRows = MutableStateFlow<List<HomeRow>>(emptyList())

    // Track which addon ids were used for catalog loading (for smart refresh)
    private var lastCatalogAddonIds: Set<String> = emptySet()

    // Incremental refresh: skip rows removed from _allRows until counter expires
    private var lastProcessedRefresh = -1
    /**
     * Keyed by row title, so rows that share a title also share a skip counter.
     */
    private val rowSkipMap = mutableMapOf<String, Int>() // title → remaining skip count

    val watchHistory: StateFlow<List<WatchEntry>> = watchHistoryRepository
        .getRecent(20)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _myList = MutableStateFlow<List<MyListItem>>(emptyList())
    val myList: StateFlow<List<MyListItem>> = _myList

    val isTraktConnected: StateFlow<Boolean> = appPreferences.activeTraktAccessToken
        .map { !it.isNullOrEmpty() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val traktUsername: StateFlow<String?> = appPreferences.activeTraktUsername
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    private val _upcomingMovies = MutableStateFlow<List<HomeRow>>(emptyList())
    /** Kids-mode filtered upcoming movies. */
    val upcomingMovies: StateFlow<List<HomeRow>> = combine(
        _upcomingMovies, kidsFilter,
    ) { rows, kids ->
        if (kids != true) rows
        else rows.map { row -> row.copy(items = row.items.filter { it.kidsSafe }) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _upcomingShows = MutableStateFlow<List<HomeRow>>(emptyList())
    /** Kids-mode filtered upcoming shows. */
    val upcomingShows: StateFlow<List<HomeRow>> = combine(
        _upcomingShows, kidsFilter,
    ) { rows, kids ->
        if (kids != true) rows
        else rows.map { row -> row.copy(items = row.items.filter { it.kidsSafe }) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _allTraktHistory = MutableStateFlow<List<TraktHistoryItem>>(emptyList())
    private val _traktHistory = MutableStateFlow<List<TraktHistoryItem>>(emptyList())
    val traktHistory: StateFlow<List<TraktHistoryItem>> = _traktHistory

    private val _allContinueWatching = MutableStateFlow<List<Episode>>(emptyList())
    private val _continueWatching = MutableStateFlow<List<Episode>>(emptyList())
    val continueWatching: StateFlow<List<Episode>> = _continueWatching

    private val _traktWatchedEpisodes = MutableStateFlow<Map<String, Set<String>>>(emptyMap())
    private val _hiddenShowIds = MutableStateFlow<Set<String>>(emptySet())
    private val _excludedShowIds = MutableStateFlow<Set<String>>(emptySet())

    // Cache of show_ids excluded in Trakt bulk-sync — show_id to excludedAt.
    private val excludedAtByShow = mutableMapOf<String, String>()

    // Progress cache with timestamp for TTL-based expiry
    private val progressCache = mutableMapOf<String, CachedProgress>()
    /**
     * The value is in milliseconds: 60 × 60,000 = 3,600,000 ms, which is one hour.
     */
    private val progressCacheTtlMs = 60 * 60_000L // 60 minutes
    private val progressCacheMutex = Mutex()
    private val bulkProgressMutex = Mutex()
    // Limits concurrent fallback progress calls (poster watch status)
    private val progressFallbackSemaphore = Semaphore(5)

    /**
     * Only sessions that have a user get through, so sign-out emits nothing and collectors that
     * are already running are not stopped.
     */
    private val authedFlow = authRepo.sessionFlow
        .filter { it?.user != null }
        .map { Unit }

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
            // Trakt watched shows — for aired-status overlay
            appPreferences.activeProfileId.collect { profileId ->
                if (profileId != null) {
                    try {
                        // Errors are ignored here so that a failed load does not stop this
                        // collector from receiving later profile changes.
                        traktWatchedRepository.loadIfConnected(profileId)
                    } catch (_: Throwable) {}
                }
            }
        }
        viewModelScope.launch {
            appPreferences.activeProfileId.collect { profileId -> loadExcludedShows(profileId) }
        }
        // When the kids filter changes or a refresh is forced, re-enrich the top rows
        // with the correct content type.
        viewModelScope.launch {
            var kidsLastRefresh = -1
            combine(kidsFilter, _forceRefresh) { kids, refreshVal -> Pair(kids, refreshVal) }
                .distinctUntilChanged()
                .collectLatest { (kids, refreshVal) ->
                if (!_state.value.isSignedIn) return@collectLatest
                if (kids == null) return@collectLatest
                if (_state.value.showOnboarding) return@collectLatest
                // Each emission bumps the counter, so this skips only a value lower than the last
                // one handled; an equal value passes again, for example when only the kids flag
                // changes.
                if (refreshVal < kidsLastRefresh) return@collectLatest
                kidsLastRefresh = refreshVal
                val rows = _state.value.rows
                // Only rows in the first four positions are re-enriched, and trending rows are
                // left as they are. indexOf finds the first row equal to this one, so duplicate
                // rows share the first one's position.
                val genreRows = rows.filter { row ->
                    !row.isTrendingRow && rows.indexOf(row) < 4
                }
                if (genreRows.isEmpty()) return@collectLatest
                val enrichedRows = withContext(Dispatchers.Default) {
                    catalogRepository.enrichRows(genreRows, kidsMode = kids)
                }
                if (enrichedRows.isEmpty()) return@collectLatest
                val allRows = _allRows.value
                // Enriched rows replace old ones by matching title, so two rows with the same
                // title both take the first enriched match.
                val updatedAll = allRows.map { oldRow ->
                    val newRow = enrichedRows.find { it.title == oldRow.title }
                    if (newRow != null) newRow else oldRow
                }
                _allRows.value = updatedAll
                val currentRows = _state.value.rows.map { oldRow ->
                    val newRow = enrichedRows.find { it.title == oldRow.title }
                    if (newRow != null) newRow else oldRow
                }
                // When no current row has a catalogId, catalog rows are fetched and appended;
                // distinctBy keeps the first row for each title, so the enriched rows win over
                // fetched ones.
                val mergedRows = if (!currentRows.any { r -> r.catalogId != null }) {
                    val newCatalogResult = withContext(Dispatchers.Default) {
                        catalogRepository.preloadRecommendationsFromCacheAndNetwork(
                            limitRefresh = 80,
                        )
                    }
                    val newCatalogRows = newCatalogResult.rows
                    if (newCatalogRows.isNotEmpty()) {
                        (currentRows + newCatalogRows).distinctBy { it.title }
                    } else {
                        currentRows.distinctBy { it.title }
                    }
                } else {
                    currentRows.distinctBy { it.title }
                }
                _state.value = _state.value.copy(rows = mergedRows)
                applyKidsFilteredRows()
                // Force refresh so the kidsFilter→applyKidsFilteredRows pipeline is re-triggered
                lastProcessedRefresh = -1
            }
        }
        // Profile-aware watch history sync — same pattern as progressSync/myListSync/traktSync
        viewModelScope.launch {
            combine(authedFlow, appPreferences.activeProfileId) { _, pid -> pid }
                .distinctUntilChanged()
                .collect { pid ->
                if (pid != null && authRepo.isLoggedIn()) {
                    try { watchHistoryRepository.refreshWatchHistory(pid) } catch (_: Throwable) {}
                }
            }
        }
        // Startup sync waterfall.
        // Pull remote on startup, push only when local has changes the user just made.
        viewModelScope.launch {
            // 1. Progress: pull remote on startup,
            //    push only when current item has real content
            combine(authedFlow, appPreferences.activeProfileId) { _, pid -> pid }
                .distinctUntilChanged()
                .collect { pid ->
                if (pid != null) {
                    try { progressSyncRepo.pullAndMerge(pid) } catch (_: Throwable) {}
                    // This inner collect never completes on its own, so the outer collect stays
                    // suspended here and a later profile id is not picked up until this coroutine
                    // is cancelled.
                    combine(watchHistoryRepository.getAll(pid), playbackSignals.tick, ::Pair).collect { (items, _) ->
                        try {
                            // A push happens only when at least one entry has a non-blank videoId
                            // containing a slash; any entry with negative progress is ignored for
                            // this check.
                            if (items.any { it.videoId.isNotBlank() && it.videoId.contains("/") && it.progressMs >= 0 }) {
                                progressSyncRepo.pushWatchProgress(pid)
                            }
                        } catch (_: Throwable) {}
                    }
                }
            }
        }
        viewModelScope.launch {
            // 2. My List: pull remote on startup, push only on local changes
            combine(authedFlow, appPreferences.activeProfileId) { _, pid -> pid }
                .distinctUntilChanged()
                .collect { pid ->
                if (pid != null) {
                    try { myListSyncRepo.pullAndMerge(pid) } catch (_: Throwable) {}
                    // Like the progress loop, this collect keeps running for the first profile id,
                    // and an empty list never triggers a push.
                    myListRepository.getAll(pid).collect { items ->
                        try { if (items.isNotEmpty()) myListSyncRepo.pushMyList(pid) } catch (_: Throwable) {}
                    }
                }
            }
        }
        viewModelScope.launch {
            // 3. Trakt link: push/pull on token change (reconnect)
            combine(authedFlow, appPreferences.activeProfileId) { _, pid -> pid }
                .distinctUntilChanged()
                .collect { pid ->
                if (pid != null) {
                    // The debounce waits until the token has been stable for 2 seconds, so a burst
                    // of token changes leads to a single push and pull.
                    appPreferences.activeTraktAccessToken.distinctUntilChanged()
                        .debounce(2000)
                        .collect { _ ->
                            try {
                                // The link is pushed before pulling, so the merge sees the token
                                // that was just stored.
                                traktSyncRepo.pushTraktLink(pid)
                                traktSyncRepo.pullAndMerge(pid)
                            } catch (_: Throwable) {}
                        }
                }
            }
        }
        viewModelScope.launch {
            // 4. Settings: pull remote on startup, push only when a setting changed
            combine(authedFlow, appPreferences.activeProfileId) { _, pid -> pid }
                .distinctUntilChanged()
                .collect { pid ->
                if (pid != null) {
                    // This pull has no try/catch, so a failure here ends this collector and no
                    // later settings pushes happen.
                    settingsSyncRepo.pullAndMerge(pid)
                    // Null values are mapped to defaults before the combine, so the first emission
                    // of both flows also causes a push.
                    appPreferences.themeMode.map { it ?: "system" }
                        .combine(appPreferences.appLanguage.map { it ?: "en" }) { _, _ -> Unit }
                        .collect { try { settingsSyncRepo.pushSettings(pid) } catch (_: Throwable) {} }
                }
            }
        }
        viewModelScope.launch {
            // 5. Active profile sync — periodic polling every 30s
            combine(authedFlow, appPreferences.activeProfileId) { _, pid -> pid }
                .distinctUntilChanged()
                .collect { pid ->
                if (pid != null) {
                    // A new polling loop is started for each distinct profile id, and earlier
                    // loops are never cancelled, so they keep polling their old ids every 30
                    // seconds.
                    launch {
                        while (true) {
                            try {
                                coordinator.syncActiveProfile(pid)
                            } catch (_: Throwable) {}
                            delay(30_000)
                        }
                    }
                }
            }
        }
        // Unified CW prepend — when a stream starts, prepend the show
        viewModelScope.launch {
            playbackSignals.playbackStarted.collect { show ->
                show.showId?.let { traktSyncMarks.mark(it, show.season, show.episode) }
                _allContinueWatching.update { cur ->
                    (listOf(show) + cur.filter { ep ->
                        !(ep.showId == show.showId && ep.season == show.season && ep.episode == show.episode)
                    }).take(100)
                }
            }
        }
        // Play-latency predictions — content rows refresh from TMDB.
        viewModelScope.launch {
            // flatMapLatest drops the previous subscription to the tick stream on each new authed
            // session.
            authedFlow.flatMapLatest { playbackSignals.playbackPredictionTick }
                .debounce(1000)
                .collect {
                    try {
                        val rows = catalogRepository.preloadRecommendationsFromCacheAndNetwork(limitRefresh = 80, skipTrakt = true).rows
                        applyRefreshedRows(rows)
                    } catch (_: Throwable) {}
                }
        }
        // Staleness auto-check
        viewModelScope.launch {
            // This runs again on every profile id emission, with no distinctUntilChanged, so a
            // repeated id triggers another staleness check.
            authedFlow.flatMapLatest { appPreferences.activeProfileId }.collect { pid ->
                if (pid != null) {
                    try {
                        if (traktSyncRepo.isProgressStale(pid)) traktSyncRepo.syncProgress(pid)
                    } catch (_: Throwable) {}
                }
            }
        }
        // Refresh watch progress when user returns from player
        viewModelScope.launch {
            authedFlow.flatMapLatest { appPreferences.activeProfileId }.collect { pid ->
                if (pid != null) {
                    // Progress is pushed when history emits or a playback tick fires, provided the
                    // history is not empty.
                    combine(watchHistoryRepository.getAll(pid), playbackSignals.tick, ::Pair).collect { (items, _) ->
                        try {
                            if (items.isNotEmpty()) progressSyncRepo.pushWatchProgress(pid)
                        } catch (_: Throwable) {}
                    }
                }
            }
        }
    }
}

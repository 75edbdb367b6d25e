package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.PlaybackSignals
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.model.TraktUpcomingEntry
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.AuthState
import com.norteren.doevstream.core.supabase.CwExclusionRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import com.norteren.doevstream.feature.settings.TraktRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore

@HiltViewModel
class HomeViewModel @Inject constructor(@ApplicationContext private val appContext: Context, private val catalogRepository: CatalogRepository, private val seriesRepository: SeriesRepository, private val tmdbService: TmdbService, private val watchHistoryRepository: WatchHistoryRepository, private val myListRepository: MyListRepository, private val appPreferences: AppPreferences, private val traktService: TraktService, private val progressSyncRepo: WatchProgressSyncRepository, private val myListSyncRepo: MyListSyncRepository, private val traktSyncRepo: TraktLinkSyncRepository, private val settingsSyncRepo: UserSettingsSyncRepository, private val authRepo: AuthRepository, private val coordinator: SettingsSyncCoordinator, private val watchProfileRepository: WatchProfileRepository, private val contentLocalizationRepository: ContentLocalizationRepository, private val traktWatchedRepository: TraktWatchedRepository, private val cwExclusionRepo: CwExclusionRepository, private val traktRepository: TraktRepository, private val contentRatingRepository: ContentRatingRepository, private val playbackSignals: PlaybackSignals) : ViewModel() {

    private val traktSyncMarks = TraktSyncMarks()
    private var traktSyncJob: Job? = null

    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state
    /**
     * Incremented to request a refresh; a new value differs from lastProcessedRefresh.
     */
    private val _forceRefresh = MutableStateFlow(0)

    /**
     * Eager sharing keeps the language value current before any collector subscribes; "en-US"
     * applies until the repository emits.
     */
    private val currentLanguage = contentLocalizationRepository.language.stateIn(viewModelScope, SharingStarted.Eagerly, "en-US")
    /**
     * A null or blank profile id is treated as a non-kids profile, and the flow starts as false,
     * so the unfiltered catalog is assumed until a profile resolves.
     */
    private val kidsFilter = watchProfileRepository.activeProfileId.map { profileId -> if (profileId.isNullOrBlank()) false else watchProfileRepository.isKidsProfile(profileId) }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Null means rows have not been loaded yet, which is distinct from an empty result.
     */
    private val _allRows = MutableStateFlow<List<Pair<String, List<com.norteren.doevstream.core.network.model.CatalogItem>>>?>(null)

    private val _kidsRows = MutableStateFlow<List<Pair<String, List<com.norteren.doevstream.core.network.model.CatalogItem>>>?>(null)
    private val _cachedTrendingRow = MutableStateFlow<List<com.norteren.doevstream.core.network.model.CatalogItem>>(emptyList())

    private val _cachedTrendingTvRow = MutableStateFlow<List<com.norteren.doevstream.core.network.model.CatalogItem>>(emptyList())
    private val _cachedSeriesRow = MutableStateFlow<List<com.norteren.doevstream.core.network.model.CatalogItem>>(emptyList())
    private val _cachedGenreRows = MutableStateFlow<List<Pair<String, List<com.norteren.doevstream.core.network.model.CatalogItem>>>>(emptyList())
    private var lastCatalogAddonIds: Set<String> = emptySet()

    /**
     * Compared with _forceRefresh to detect a refresh request that has not been handled yet.
     */
    private var lastProcessedRefresh = 0

    private val rowSkipMap: MutableMap<String, Int> = mutableMapOf()

    /**
     * Only the 10 most recent history entries are observed.
     */
    private val watchHistory = watchHistoryRepository.recentWatchHistory(10).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _myList = MutableStateFlow<List<MyListEntity>>(emptyList())
    private val myList: StateFlow<List<MyListEntity>> = _myList

    private val isTraktConnected = traktRepository.isConnected.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    private val traktUsername = traktRepository.username.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _upcomingMovies = MutableStateFlow<List<TraktUpcomingEntry>>(emptyList())
    private val upcomingMovies: StateFlow<List<TraktUpcomingEntry>> = _upcomingMovies

    private val _upcomingShows = MutableStateFlow<List<TraktUpcomingEntry>>(emptyList())
    private val upcomingShows: StateFlow<List<TraktUpcomingEntry>> = _upcomingShows

    private val _allTraktHistory = MutableStateFlow<List<WatchHistoryEntity>>(emptyList())
    private val _traktHistory = MutableStateFlow<List<WatchHistoryEntity>>(emptyList())
    private val traktHistory: StateFlow<List<WatchHistoryEntity>> = _traktHistory

    /**
     * Unfiltered continue-watching list; _continueWatching holds the subset that is exposed.
     */
    private val _allContinueWatching = MutableStateFlow<List<WatchHistoryEntity>>(emptyList())
    private val _continueWatching = MutableStateFlow<List<WatchHistoryEntity>>(emptyList())
    val continueWatching: StateFlow<List<WatchHistoryEntity>> = _continueWatching

    /**
     * Seeded from the current shared signal value so the first emission reflects already known
     * watched episodes instead of an empty state.
     */
    private val _traktWatchedEpisodes = MutableStateFlow(playbackSignals.traktWatchedState.value)

    private val _hiddenShowIds = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Null until exclusions have been loaded, which keeps "not loaded yet" apart from "loaded and
     * empty"; the String pairs the set with the key it was loaded for.
     */
    private val _excludedShowIds = MutableStateFlow<Pair<String, Set<String>>?>(null)

    /**
     * Concurrent map because exclusion timestamps can be written from several coroutines at once.
     */
    private val excludedAtByShow: MutableMap<String, String> = ConcurrentHashMap()

    private var lastCwInputsLogged: CwInputs? = null

    /**
     * Concurrent map so progress entries can be read and written from parallel fallback fetches.
     */
    private val progressCache: MutableMap<String, CachedProgress> = ConcurrentHashMap()

    /**
     * Cached progress entries are reused for 5 minutes: 5 * 60 * 1000 = 300000 ms.
     */
    private val progressCacheTtlMs = 5 * 60 * 1000L

    private val progressCacheMutex = Mutex()
    /**
     * Serializes bulk progress fetches so concurrent refreshes share one result instead of each
     * starting a fetch; guards bulkProgressFetchedAt and bulkProgressSucceeded.
     */
    private val bulkProgressMutex = Mutex()
    private var bulkProgressFetchedAt: Long = 0L
    private var bulkProgressSucceeded: Boolean = false
    /**
     * At most 8 per-item progress fallback requests run at once, so the bulk path failing does not
     * fan out into one concurrent request per item.
     */
    private val progressFallbackSemaphore = Semaphore(8)

    private val authedFlow: Flow<Boolean> = authRepo.authState.map { it is AuthState.Authenticated }
}

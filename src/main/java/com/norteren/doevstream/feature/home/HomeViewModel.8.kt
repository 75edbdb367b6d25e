/*
 * Keeps the home screen's state as an observable flow and holds the shared bookkeeping for Trakt
 * show progress. Progress entries sit in a map keyed by IMDb ID, guarded by a mutex, and count as
 * fresh for 1,800,000 ms (30 × 60 × 1000). A flag records whether the bulk progress call has
 * worked, which gates the per-show fallbacks, and a semaphore lets at most four of those fallbacks
 * run at once.
 */
package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.model.TraktShowProgressResponse
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.util.AppStrings
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/**
 * Hilt builds this view model and injects every dependency. The Context is the application
 * context, so the view model can outlive an activity without holding on to one.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val addonRepository: AddonRepository,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val watchlistRepository: WatchlistRepository,
    private val ratingRepository: RatingRepository,
    private val preferencesRepository: PreferencesRepository,
    private val realDebridRepository: RealDebridRepository,
    private val statsRepository: StatsRepository,
    private val traktRepository: TraktRepository,
    private val iptvRepository: IptvRepository,
    private val traktService: TraktService,
    private val simklService: SimklService,
    @ApplicationContext private val appContext: Context,
    private val cloudSyncWorkScheduler: CloudSyncWorkScheduler,
    private val backupRepository: BackupRepository,
    private val cloudBackupRepository: CloudBackupRepository,
    private val backendSessionManager: BackendSessionManager,
    private val catalogLoader: CatalogLoader,
    private val contentLocalizationRepository: ContentLocalizationRepository,
    private val seriesEpisodeService: SeriesEpisodeService
) : ViewModel() {

    /**
     * Only this class can write the state, and it starts from the defaults of HomeUiState.
     */
    private val _state = MutableStateFlow(HomeUiState())
    /**
     * Read-only view for the UI: collectors get the latest state at once and are not notified
     * again when an equal value is set.
     */
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    // Language the UI currently shows; assigned during initialization.
    private val currentLanguage: StateFlow<String>

    // Per-show Trakt progress, keyed by IMDb ID.
    private val progressCache = mutableMapOf<String, CachedProgress>()
    /**
     * Guards progressCache, because a plain mutable map is not safe to change from coroutines that
     * run at the same time.
     */
    private val progressCacheMutex = kotlinx.coroutines.sync.Mutex()
    // Set once the bulk progress endpoint has succeeded. Per-show fallbacks are
    // only attempted while this is true.
    private var bulkProgressSucceeded: Boolean = false
    // How long a cached progress entry is considered fresh.
    private val progressCacheTtlMs = 30L * 60L * 1000L // 30 minutes

    // Caps concurrent per-show progress fallbacks.
    private val progressFallbackSemaphore = kotlinx.coroutines.sync.Semaphore(4)






}

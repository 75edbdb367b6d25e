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

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    // Language the UI currently shows; assigned during initialization.
    private val currentLanguage: StateFlow<String>

    // Per-show Trakt progress, keyed by IMDb ID.
    private val progressCache = mutableMapOf<String, CachedProgress>()
    private val progressCacheMutex = kotlinx.coroutines.sync.Mutex()
    // Set once the bulk progress endpoint has succeeded. Per-show fallbacks are
    // only attempted while this is true.
    private var bulkProgressSucceeded: Boolean = false
    // How long a cached progress entry is considered fresh.
    private val progressCacheTtlMs = 30L * 60L * 1000L // 30 minutes

    // Caps concurrent per-show progress fallbacks.
    private val progressFallbackSemaphore = kotlinx.coroutines.sync.Semaphore(4)

    private fun findCinemeta(addons: List<AddonEntity>): AddonEntity? {
        // Prefers an addon whose manifest URL mentions cinemeta; otherwise the first addon, or
        // null on an empty list.
        return addons.firstOrNull { it.manifestUrl.lowercase().contains("cinemeta") } ?: addons.firstOrNull()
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

}

package com.norteren.doevstream.feature.home

import android.app.Application
import android.content.Context
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.AppStrings
import java.util.concurrent.CancellationException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

private const val CINEMETA_BASE      = "https://v3-cinemeta.strem.io"

class HomeViewModel(
    application     : Application,
    languageManager : LanguageManager,
    private val application_   : Application,
    private val tmdbMetaEnricher: TmdbMetaEnricherContract,
    private val watchHistoryRepo : WatchHistoryRepositoryContract,
    private val addonRepository  : AddonRepositoryContract,
    private val addonDao         : AddonDao,
    private val continueWatchingDao : ContinueWatchingDao,
    private val settingsDao        : SettingsDao,
    private val profileRepository: ProfileRepositoryContract,
) : ViewModel() {
    private val _state   = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state

    /**
     * Eager sharing with the manager's current code as the initial value means the language can be
     * read right away, even before anything collects it.
     */
    private val currentLanguage: StateFlow<String> = languageManager.currentCode
        .stateIn(viewModelScope, SharingStarted.Eagerly, languageManager.getCode())

    private val appContext: Context = application_.applicationContext

    /** Catalog/continue rows — unlocalized items exactly as they come from the network/DB. */
    private val _allRows = MutableStateFlow<List<HomeContentRow>>(emptyList())

    private suspend fun buildRows(catalogAddons: List<AddonEntity>) {
        // Read before any state change, so it reflects rows from a previous build.
        val hasExistingRows = _allRows.value.isNotEmpty()
        SafeLog.d("HomeViewModel", "buildRows() START — ${catalogAddons.size} catalog addons, hasExistingRows=$hasExistingRows")
        // The full loading state appears only on the first build; a refresh over existing rows
        // just clears the old error.
        if (!hasExistingRows) _state.update { it.copy(isLoading = true, errorMessage = null) }
        else               _state.update { it.copy(errorMessage = null) }

        try {
            coroutineScope {
                val cinemetaBase = findCinemeta(catalogAddons)?.manifestUrl
                    ?.removeSuffix("/manifest.json") ?: CINEMETA_BASE

                // Fetch the Cinemeta rows in parallel
                val trendingMovies = async { fetchTrendingRow(cinemetaBase) }
                val trendingTv     = async { fetchTrendingTvRow(cinemetaBase) }
                val trendingSeries = async { fetchSeriesRow(cinemetaBase) }
                val genreRows      = async { fetchGenreRows(cinemetaBase) }

                // Fetch catalog rows from ONLY non-Cinemeta catalog addons.
                // Cinemeta rows are already fetched above.
                val addonDeferreds = catalogAddons
                    .filter { addon ->
                        !addon.manifestUrl.lowercase().contains("cinemeta")
                    }
                    .map { addon -> async { fetchAddonRows(addon) } }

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
                    _state.update { it.copy(isLoading = false, errorMessage = null) }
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
                        errorMessage = AppStrings.get(appContext, R.string.home_load_error),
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
                    errorMessage = AppStrings.get(appContext, R.string.home_load_failed),
                )
                else it.copy(isLoading = false)
            }
        }
    }

}

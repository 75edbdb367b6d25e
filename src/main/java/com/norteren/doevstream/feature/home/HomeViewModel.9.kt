package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.ui.model.ContentItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/** Movie genres shown as rows on the home screen. */
internal val GENRES = listOf(
    "Aktion", "Abenteuer", "Animation", "Komödie", "Krimi",
    "Dokumentarfilm", "Drama", "Familie", "Fantasy", "Geschichte",
    "Horror", "Musik", "Mystery", "Liebesfilm", "Science Fiction",
    "Thriller", "Kriegsfilm", "Western",
)

/** Cache key for a genre row. */
internal fun genreCacheKey(genre: String): String = "home_genre_${genre.lowercase().replace(" ", "_")}"

/** Returns true if the given addon catalog type is a live/IPTV type that should NOT appear as a home row. */
internal fun isLiveCatalog(type: String): Boolean =
    type.lowercase().let { it == "tv" || it == "livetv" || it == "events" }

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val catalogRepository: CatalogRepository,
    private val tmdbRepository: TmdbRepository,
    private val dataStore: UserPreferencesDataStore,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    private val currentLanguage: StateFlow<String> = dataStore.getLanguage()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "en")

    /** Internal: Stores ALL content rows (no filtering). */
    internal val _allRows = MutableStateFlow<List<HomeContentRow>?>(null)

    /** Internal: Cache for Trending row. */
    internal val _cachedTrendingRow = MutableStateFlow<HomeContentRow?>(null)

    /** Internal: Cache for Trending TV row. */
    internal val _cachedTrendingTvRow = MutableStateFlow<HomeContentRow?>(null)

    /** Internal: Cache for Popular Series row. */
    internal val _cachedSeriesRow = MutableStateFlow<HomeContentRow?>(null)

    /** Internal: Cache for genre rows. */
    internal val _cachedGenreRows = MutableStateFlow<List<HomeContentRow>?>(null)

    // Trakt Upcoming cache
    internal val _upcomingMovies = MutableStateFlow<List<ContentItem>?>(null)
    internal val _upcomingShows  = MutableStateFlow<List<ContentItem>?>(null)
    // Trakt History cache
    internal val _allTraktHistory    = MutableStateFlow<List<ContentItem>?>(null)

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
                    genre = genre,
                )
                rows.add(row)
                genreRows.add(row)
            }
        }
        // The genre cache is left untouched when no genre row was cached, so an earlier non-null
        // value survives.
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
                            title = catalogDef.name,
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

        // When no row came from the cache, _allRows stays null and isLoading is left unchanged, so
        // the loading state stays up until rows are fetched.
        if (rows.isNotEmpty()) {
            _allRows.value = rows
            _state.update { it.copy(isLoading = false, error = null) }
            val uniqueItems = rows.flatMap { it.items }.distinctBy { it.id }
            // Localization runs once over the union of all rows with duplicate ids dropped, so an
            // item shown in several rows is localized only once. The language is whatever
            // currentLanguage holds right now, which is "en" until the preference flow has
            // emitted.
            launchLocalization(uniqueItems, currentLanguage.value)
            com.norteren.doevstream.core.network.SafeLog.d("HomeViewModel", "loadCachedRowsImmediately: ✓ ${rows.size} rows applied to state")
        } else {
            com.norteren.doevstream.core.network.SafeLog.d("HomeViewModel", "loadCachedRowsImmediately: no cached rows → first launch, showing shimmer")
        }
    }

}

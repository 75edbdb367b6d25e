/*
 * Builds the movie and series home rows for the active watch profile: a Top 10 row and a regular
 * row per streaming provider, plus New Movies and New TV Shows rows. loadAll first restores rows
 * saved in the catalog repository and emits them. Then, when no provider row is cached or the
 * refresh clock is a day old, it refetches every row from TMDB in parallel. Each finished row goes
 * into a position map or a new-row field and the full list is re-emitted, so rows appear as they
 * arrive but in fixed provider order. Kids profiles filter every row by their age band.
 */
package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit

private const val KIDS_NEW_SHOWS_GENRES = "10762|10751"   // TMDB genre ids
private const val KIDS_NEW_SHOWS_PAGES = 4
private const val TAG = "MoviesShowsProviderVM"


/**
 * Set as the kind of the row built by newMoviesRowOf, so that row can be told apart from provider
 * rows, which carry no kind.
 */
const val ROW_KIND_NEW_MOVIES = "new_movies"

const val ROW_KIND_NEW_SHOWS  = "new_shows"

/**
 * tmdbService and contentRatingRepository are internal so the extension functions in this package
 * can use them.
 */
class MoviesShowsProviderViewModel(
    internal val tmdbService: com.norteren.doevstream.core.network.api.TmdbService,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
    private val catalogRepository: CatalogRepository,
    internal val contentRatingRepository: ContentRatingRepository,
) : ViewModel() {
    /**
     * Replaced as a whole list by emitMoviesRows and never edited in place.
     */
    private val _moviesRows = MutableStateFlow<List<HomeContentRow>>(emptyList())
    val moviesRows: StateFlow<List<HomeContentRow>> = _moviesRows.asStateFlow()

    private val _showsRows = MutableStateFlow<List<HomeContentRow>>(emptyList())
    val showsRows: StateFlow<List<HomeContentRow>> = _showsRows.asStateFlow()

    /**
     * Set to true in loadAll only when no provider row could be restored from cache, and reset to
     * false on each normal exit.
     */
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Keyed by TMDB id and cleared at the start of each loadAll.
     */
    private val movieImdbCache = java.util.concurrent.ConcurrentHashMap<Int, String>()
    private val showImdbCache = java.util.concurrent.ConcurrentHashMap<Int, String>()
    /**
     * Unlike the IMDb id caches, this one is never cleared, so a show's certificate is looked up
     * at most once per view model unless the lookup throws.
     */
    private val showCertCache = java.util.concurrent.ConcurrentHashMap<Int, String>()
    /**
     * Caps concurrent content rating requests at ten; only resolveShowCert takes a permit, and
     * IMDb id lookups are not limited.
     */
    private val certSemaphore = kotlinx.coroutines.sync.Semaphore(10)
    /**
     * Device country, or "US" when the locale has none; used as the watch region and the
     * now-playing region, while certificates are always read for the US.
     */
    private val region = java.util.Locale.getDefault().country.ifBlank { "US" }

    /**
     * Volatile because the load coroutines write these fields while emit functions read them; null
     * means the row is left out.
     */
    @Volatile internal var newMoviesRow: HomeContentRow? = null
    @Volatile internal var newShowsRow: HomeContentRow? = null

    // Even positions hold a provider's Top 10 row, odd positions its regular row.
    internal val movieRowsMap = java.util.concurrent.ConcurrentHashMap<Int, HomeContentRow>()
    internal val showRowsMap = java.util.concurrent.ConcurrentHashMap<Int, HomeContentRow>()
    /**
     * Two positions per provider: with five providers the positions are 0 to 9, and the provider
     * at index 2 owns positions 4 and 5.
     */
    private val totalPositions = MoviesShowsProviders.ALL.size * 2

    /**
     * Walks positions in order, so rows keep provider order whichever load finishes first; empty
     * positions are skipped and New Movies always comes last.
     */
    internal fun emitMoviesRows() {
        _moviesRows.value = (0 until totalPositions).mapNotNull { movieRowsMap[it] } + listOfNotNull(newMoviesRow)
    }
    internal fun emitShowsRows() {
        _showsRows.value = (0 until totalPositions).mapNotNull { showRowsMap[it] } + listOfNotNull(newShowsRow)
    }

    /**
     * Uses the profile whose id matches the stored id, else the first profile; null while there
     * are no profiles. Started eagerly so a value is ready when init collects.
     */
    private val activeProfile = combine(appPreferences.activeProfileId, watchProfileRepository.observeAll()) { rawId, profiles ->
        if (rawId != null) profiles.find { it.id == rawId } ?: profiles.firstOrNull() else profiles.firstOrNull()
    }.distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // Equal consecutive params are dropped, so a profile change that leaves them the same does
        // not restart the load.
        viewModelScope.launch {
            // Each profile maps to its language, kids flag and age band; a new profile cancels the
            // load still running for the previous one.
            ProfileToLoadParamsFlow(activeProfile)
                .distinctUntilChanged()
                .collectLatest { params -> MoviesShowsProviderLoadAction(this@MoviesShowsProviderViewModel)(params) }
        }
    }

    // Short hex fingerprint of the provider list; changing the providers invalidates the refresh clock.
    private val PROVIDERS_SIGNATURE: String =
        (MoviesShowsProviders.ALL.joinToString(",") { "${it.id}:${it.tmdbFilter}" }.hashCode().toLong() and 0xFFFFFFFFL).toString(16)

    /**
     * Non-kids items pass through untouched. For kids, each item is checked against the band
     * concurrently by its IMDb id, and awaitAll keeps the original order.
     */
    private suspend fun kidSafeMovies(items: List<ContentItem>, isKids: Boolean, band: KidsBand): List<ContentItem> {
        if (!isKids) return items
        return coroutineScope {
            items.map { item ->
                async { item.takeIf { contentRatingRepository.isKidSafe(item.id, band) } }
            }.awaitAll().filterNotNull()
        }
    }

    internal suspend fun loadAll(language: String, isKids: Boolean, band: KidsBand, profileId: String) {
        // Clears the restored rows so a new profile never shows rows from the previous one;
        // showCertCache is kept.
        movieImdbCache.clear()
        showImdbCache.clear()
        movieRowsMap.clear()
        showRowsMap.clear()
        val cachedMovies = catalogRepository.getHomeRow(newMoviesCacheKey(language, isKids, band, profileId))
        // Cached movies are checked against the band again before being shown, while cached shows
        // below are used as stored.
        newMoviesRow = cachedMovies?.let { newMoviesRowOf(kidSafeMovies(it, isKids, band)) }

        val cachedShows = catalogRepository.getHomeRow(newShowsCacheKey(language, isKids, band, profileId))
        newShowsRow = cachedShows?.let { newShowsRowOf(it) }

        // Provider index idx restores into positions idx*2 (Top 10) and idx*2+1 (regular),
        // matching the layout the load functions write to.
        MoviesShowsProviders.ALL.forEachIndexed { idx, provider ->
            val cm0 = catalogRepository.getHomeRow(movieCacheKey(provider.id, "top10", language, isKids, band, profileId))
            if (cm0 != null) movieRowsMap[idx * 2] = HomeContentRow("${provider.name} Top 10", kidSafeMovies(cm0, isKids, band), false, false, false, "movie")
            val cm1 = catalogRepository.getHomeRow(movieCacheKey(provider.id, "regular", language, isKids, band, profileId))
            if (cm1 != null) movieRowsMap[idx * 2 + 1] = HomeContentRow(provider.name, kidSafeMovies(cm1, isKids, band), false, false, false, "movie")
            val cs0 = catalogRepository.getHomeRow(showCacheKey(provider.id, "top10", language, isKids, band, profileId))
            if (cs0 != null) showRowsMap[idx * 2] = HomeContentRow("${provider.name} Top 10", cs0, false, false, false, "series")
            val cs1 = catalogRepository.getHomeRow(showCacheKey(provider.id, "regular", language, isKids, band, profileId))
            if (cs1 != null) showRowsMap[idx * 2 + 1] = HomeContentRow(provider.name, cs1, false, false, false, "series")
        }
        // One emit after all restores, so cached rows appear together.
        emitMoviesRows(); emitShowsRows()

        // Only provider rows count here; a cached New Movies or New TV Shows row alone still shows
        // the loading state.
        val hasCache = movieRowsMap.isNotEmpty() || showRowsMap.isNotEmpty()
        _isLoading.value = !hasCache

        val refreshKey = refreshClockKey(profileId, language, isKids, band)
        val lastRefreshMs = appPreferences.lastMoviesShowsRefreshAtFor(refreshKey).first()
        val cacheAgeMs = System.currentTimeMillis() - lastRefreshMs
        // Example: refreshed three hours ago gives 10,800,000 ms, below the 86,400,000 ms TTL, so
        // the network is skipped; without any cached row it always refetches.
        if (hasCache && cacheAgeMs < CACHE_TTL_MS) {
            SafeLog.d(TAG, "loadAll: cache is ${cacheAgeMs}ms old (< ${CACHE_TTL_MS}ms) — skipping network")
            _isLoading.value = false
            return
        }

        SafeLog.d(TAG, "loadAll: refreshing (hasCache=$hasCache, age=${cacheAgeMs}ms)")
        // Two new-row jobs plus a movie job and a show job per provider all run concurrently;
        // within a job the Top 10 and regular loads run one after the other.
        val results = coroutineScope {
            val providerJobs = MoviesShowsProviders.ALL.flatMapIndexed { idx, provider ->
                val topPosition = idx * 2
                val regularPosition = topPosition + 1
                listOf(
                    async {
                        // Top 10 and regular use the same query and differ only in how many
                        // results are kept, 10 or 20; both loads run even if the first fails,
                        // since each result is stored before the && is applied.
                        val top10 = loadMovieRow(provider, topPosition, "popularity.desc", 10, "${provider.name} Top 10", language, isKids, band, profileId)
                        val regular = loadMovieRow(provider, regularPosition, "popularity.desc", 20, provider.name, language, isKids, band, profileId)
                        top10 && regular
                    },
                    async {
                        val top10 = loadShowRow(provider, topPosition, "popularity.desc", 10, "${provider.name} Top 10", language, isKids, band, profileId)
                        val regular = loadShowRow(provider, regularPosition, "popularity.desc", 20, provider.name, language, isKids, band, profileId)
                        top10 && regular
                    },
                )
            }
            (listOf(
                async { loadNewMoviesRow(language, isKids, band, profileId) },
                async { loadNewShowsRow(language, isKids, band, profileId) },
            ) + providerJobs).awaitAll()
        }

        // Rows that did load stay shown and cached; only the clock is left unstamped.
        if (results.isNotEmpty() && results.any { !it }) {
            SafeLog.w(TAG, "loadAll: ${results.count { !it }} provider loads failed - clock not stamped, next open refetches")
            _isLoading.value = false
            return
        }
        appPreferences.setLastMoviesShowsRefreshAtFor(refreshKey, System.currentTimeMillis())
        SafeLog.d(TAG, "loadAll: complete - refresh clock stamped")
        _isLoading.value = false
    }

    /**
     * Returns false only when an exception is caught; an empty result returns true and leaves any
     * restored row at that position in place. Cancellation is rethrown so that a newer profile can
     * stop the load.
     */
    internal suspend fun loadMovieRow(provider: MoviesShowsProviders.Provider, position: Int, sortBy: String, limit: Int, title: String, language: String, isKids: Boolean, band: KidsBand, profileId: String): Boolean {
        return try {
            // Kids rows are filtered twice: by TMDB against the band's US movie certificate limit,
            // then by kidSafeMovies.
            val certCountry = if (isKids) "US" else null
            val certLte = if (isKids) band.movieCertLte else null
            val response = tmdbService.discoverMovies(
                watchProviderId = provider.tmdbFilter,
                watchRegion = region,
                sortBy = sortBy,
                language = language,
                certificationCountry = certCountry,
                certificationLte = certLte
            )
            val items = coroutineScope {
                // Results without an IMDb id are dropped after the limit is applied, so a row can
                // hold fewer items than the limit.
                response.results.take(limit).map { async { resolveMovieItem(it) } }.awaitAll().filterNotNull()
            }
            val finalItems = kidSafeMovies(items, isKids, band)
            if (finalItems.isNotEmpty()) {
                movieRowsMap[position] = HomeContentRow(title, finalItems, false, false, false, "movie")
                catalogRepository.saveHomeRow(movieCacheKey(provider.id, variantOf(position), language, isKids, band, profileId), finalItems)
                emitMoviesRows()
            }
            true
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { SafeLog.w(TAG, "loadMovieRow failed for provider=${provider.name} position=$position: ${e.message}"); false }
    }

    /**
     * Same result and failure rules as loadMovieRow; shows have no server-side certificate filter,
     * so kids rows keep only shows whose US TV rating is in band.tvRatings.
     */
    internal suspend fun loadShowRow(provider: MoviesShowsProviders.Provider, position: Int, sortBy: String, limit: Int, title: String, language: String, isKids: Boolean, band: KidsBand, profileId: String): Boolean {
        return try {
            val response = tmdbService.discoverShows(
                watchProviderId = provider.tmdbFilter,
                watchRegion = region,
                sortBy = sortBy,
                language = language
            )
            val rawItems = response.results.take(limit)
            val kidsFiltered = if (isKids) {
                coroutineScope {
                    rawItems.map { item ->
                        async { item.takeIf { resolveShowCert(item.id)?.let { it in band.tvRatings } == true } }
                    }.awaitAll().filterNotNull()
                }
            } else rawItems
            val items = coroutineScope {
                kidsFiltered.map { async { resolveShowItem(it) } }.awaitAll().filterNotNull()
            }
            if (items.isNotEmpty()) {
                showRowsMap[position] = HomeContentRow(title, items, false, false, false, "series")
                catalogRepository.saveHomeRow(showCacheKey(provider.id, variantOf(position), language, isKids, band, profileId), items)
                emitShowsRows()
            }
            true
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { SafeLog.w(TAG, "loadShowRow failed for provider=${provider.name} position=$position: ${e.message}"); false }
    }

    /**
     * Takes every now-playing result for the region, not a fixed count, before the IMDb and kids
     * filters.
     */
    internal suspend fun loadNewMoviesRow(language: String, isKids: Boolean, band: KidsBand, profileId: String): Boolean {
        return try {
            val response = tmdbService.getNowPlayingMovies(region, language = language)
            val raw = coroutineScope {
                response.results.map { async { resolveMovieItem(it) } }.awaitAll().filterNotNull()
            }
            val items = kidSafeMovies(raw, isKids, band)
            val row = newMoviesRowOf(items)
            if (row != null) {
                newMoviesRow = row
                catalogRepository.saveHomeRow(newMoviesCacheKey(language, isKids, band, profileId), items)
                emitMoviesRows()
            }
            true
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { SafeLog.w(TAG, "New Movies load failed: ${e.message}"); false }
    }

    internal suspend fun loadNewShowsRow(language: String, isKids: Boolean, band: KidsBand, profileId: String): Boolean {
        return try {
            // Formatted in the device's default time zone with US digits so the date parameter is
            // always in yyyy-MM-dd form.
            val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
            // Kids profiles fetch several pages up front because many titles are dropped by the rating filter.
            val response = if (isKids) {
                // Pages are fetched concurrently, flattened in page order, and deduplicated by id,
                // keeping the first copy.
                coroutineScope {
                    (1..NEW_SHOW_KIDS_FETCH_PAGES).map { pageNumber ->
                        async { tmdbService.discoverNewSeries(today, page = pageNumber, language = language).results }
                    }.awaitAll().flatten().distinctBy { it.id }
                }
            } else {
                tmdbService.discoverNewSeries(today, language = language).results
            }
            // Drops entries without a poster, name or first air date, then caps at 80 for kids and
            // 20 otherwise, before any certificate lookup.
            val rawItems = response.filter { it.posterPath != null && it.name != null && !it.firstAirDate.isNullOrBlank() }.take(if (isKids) NEW_KIDS_SHOW_LIMIT else NEW_SHOW_LIMIT)
            val kidsFiltered = if (isKids) {
                coroutineScope {
                    rawItems.map { item ->
                        async { item.takeIf { resolveShowCert(item.id)?.let { it in band.tvRatings } == true } }
                    }.awaitAll().filterNotNull()
                }
            } else rawItems
            val items = coroutineScope {
                kidsFiltered.map { async { resolveShowItem(it) } }.awaitAll().filterNotNull()
            }
            val row = newShowsRowOf(items)
            if (row != null) {
                newShowsRow = row
                catalogRepository.saveHomeRow(newShowsCacheKey(language, isKids, band, profileId), items)
                emitShowsRows()
            }
            true
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) { SafeLog.w(TAG, "New TV Shows load failed: ${e.message}"); false }
    }

    /**
     * Null for an empty list, so callers keep the previous row rather than showing an empty one.
     */
    private fun newMoviesRowOf(list: List<ContentItem>): HomeContentRow? {
        if (list.isEmpty()) return null
        return HomeContentRow("New Movies", list, false, false, false, "movie", kind = ROW_KIND_NEW_MOVIES)
    }

    private fun newShowsRowOf(list: List<ContentItem>): HomeContentRow? {
        if (list.isEmpty()) return null
        return HomeContentRow("New TV Shows", list, false, false, false, "series", kind = ROW_KIND_NEW_SHOWS)
    }

    /**
     * Example: profile p1, language en, adult gives p1|en|adult|signature|new2; a kids profile
     * puts its band name in place of adult, and a new provider list changes the signature.
     */
    private fun refreshClockKey(profileId: String, language: String, isKids: Boolean, band: KidsBand): String {
        return "$profileId|$language|${if (isKids) band.name else "adult"}|$PROVIDERS_SIGNATURE|new2"
    }

    /**
     * Null when TMDB gives no IMDb id or the item has neither title nor name. Rating uses the root
     * locale so it always has a dot: 6.84 becomes 6.8, and zero or missing gives null.
     */
    internal suspend fun resolveMovieItem(item: TmdbDiscoverItem): ContentItem? {
        val imdbId = resolveMovieImdbId(item.id) ?: return null
        return ContentItem(
            id = imdbId, type = "movie", name = item.title ?: item.name ?: return null,
            poster = TmdbService.posterUrl(item.posterPath),
            background = TmdbService.backdropUrl(item.backdropPath),
            description = item.overview,
            year = item.releaseDate?.take(4),
            imdbRating = if ((item.voteAverage ?: 0.0) > 0.0) String.format(java.util.Locale.ROOT, "%.1f", item.voteAverage) else null
        )
    }

    /**
     * Same as resolveMovieItem but prefers name over title and first air date over release date;
     * year is the first four characters.
     */
    internal suspend fun resolveShowItem(item: TmdbDiscoverItem): ContentItem? {
        val imdbId = resolveShowImdbId(item.id) ?: return null
        return ContentItem(
            id = imdbId, type = "series", name = item.name ?: item.title ?: return null,
            poster = TmdbService.posterUrl(item.posterPath),
            background = TmdbService.backdropUrl(item.backdropPath),
            description = item.overview,
            year = (item.firstAirDate ?: item.releaseDate)?.take(4),
            imdbRating = if ((item.voteAverage ?: 0.0) > 0.0) String.format(java.util.Locale.ROOT, "%.1f", item.voteAverage) else null
        )
    }

    // An empty string in the caches marks an id that has no value, so it is not fetched again.
    internal suspend fun resolveShowCert(tmdbId: Int): String? {
        // A cache hit returns without taking a semaphore permit.
        showCertCache[tmdbId]?.let { return it.ifEmpty { null } }
        return try {
            certSemaphore.withPermit {
                val rating = tmdbService.getTvContentRatings(tmdbId)
                    .results.firstOrNull { it.country == "US" }?.rating ?: ""
                showCertCache[tmdbId] = rating
                rating.ifEmpty { null }
            }
        } catch (e: CancellationException) { throw e }
        catch (_: Exception) { null }
    }

    private suspend fun resolveMovieImdbId(tmdbId: Int): String? {
        movieImdbCache[tmdbId]?.let { return it.ifEmpty { null } }
        return try {
            // A missing IMDb id is cached as empty and resolves to null from then on.
            val imdbId = tmdbService.getMovieExternalIds(tmdbId).imdbId ?: ""
            movieImdbCache[tmdbId] = imdbId
            imdbId.ifEmpty { null }
        } catch (e: CancellationException) { throw e }
        catch (_: Exception) { null }
    }

    private suspend fun resolveShowImdbId(tmdbId: Int): String? {
        showImdbCache[tmdbId]?.let { return it.ifEmpty { null } }
        return try {
            val imdbId = tmdbService.getTvExternalIds(tmdbId).imdbId ?: ""
            showImdbCache[tmdbId] = imdbId
            imdbId.ifEmpty { null }
        } catch (e: CancellationException) { throw e }
        catch (_: Exception) { null }
    }

    /**
     * Cache keys hold provider, variant, language, profile and, for kids, the band name, so each
     * profile and band keeps its own cached rows.
     */
    private companion object {
        private const val TAG = "MoviesShowsProviderVM"
        private const val NEW_SHOW_LIMIT = 20
        private const val NEW_KIDS_SHOW_LIMIT = 80
        private const val NEW_SHOW_KIDS_FETCH_PAGES = 4
        private const val CACHE_TTL_MS = 24L * 60 * 60 * 1000

        fun movieCacheKey(providerId: Int, variant: String, language: String, isKids: Boolean, band: KidsBand, profileId: String): String {
            val kidsKey = if (isKids) "_kids_${band.name}" else ""
            return "moviesshows_movie_${providerId}_${variant}_${language}_${profileId}_v2$kidsKey"
        }

        fun newMoviesCacheKey(language: String, isKids: Boolean, band: KidsBand, profileId: String): String {
            val kidsKey = if (isKids) "_kids_${band.name}" else ""
            return "moviesshows_new_movies_${language}_${profileId}_v2$kidsKey"
        }

        fun newShowsCacheKey(language: String, isKids: Boolean, band: KidsBand, profileId: String): String {
            val kidsKey = if (isKids) "_kids_${band.name}" else ""
            return "moviesshows_new_shows_${language}_${profileId}_v2$kidsKey"
        }

        fun showCacheKey(providerId: Int, variant: String, language: String, isKids: Boolean, band: KidsBand, profileId: String): String {
            val kidsKey = if (isKids) "_kids_${band.name}" else ""
            return "moviesshows_show_${providerId}_${variant}_${language}_${profileId}_v2$kidsKey"
        }

        /**
         * Maps a position back to its variant for the cache key: 4 is top10 and 5 is regular.
         */
        fun variantOf(position: Int): String {
            return if (position % 2 == 0) "top10" else "regular"
        }
    }

    /**
     * One load request per profile state; as a data class it compares by value, so equal params
     * can be recognised.
     */
    internal data class LoadParams(
        val language: String,
        val isKids: Boolean,
        val band: KidsBand,
        val profileId: String,
    )
}

/*
 * Drives the TV search screen by holding a TvSearchUiState and filling it from the addons enabled
 * for the current profile. Until the user searches, a browse list shows either popular items from
 * the addons' catalogs or the genre of the focused category, and loadMoreBrowse pages whichever of
 * the two currentBrowseCategory selects. A search merges addon search hits with optional TMDB
 * adult results. For kids profiles, every list is passed through filterKidSafeByRating with the
 * profile's KidsBand before it reaches the state. Titles with "tt" ids are then localized in
 * separate coroutines into localizedTitles, keyed by item id.
 */
package com.norteren.doevstream.tablet.ui.search

import android.content.Context
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.buildCatalogUrl
import com.norteren.doevstream.core.network.api.buildGenreCatalogUrl
import com.norteren.doevstream.core.network.api.buildSearchUrl
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.util.AppStrings
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import java.util.Locale
import javax.inject.Inject

/** Map a Stremio catalog entry to the UI content model */
private fun MetaPreview.toContentItem() = ContentItem(
    id = id,
    type = type,
    name = name,
    poster = poster,
    background = background,
    logo = logo,
    description = description,
    year = releaseInfo ?: year?.toString(),
    genres = genres ?: emptyList(),
    imdbRating = imdbRating,
    runtime = runtime,
)

/**
 * service and gson are internal so that package-level helpers such as performSearchAddonResults
 * can reach them through the model.
 */
@HiltViewModel
class TvSearchViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val service: StremioAddonService,
    private val profileScopedAddons: ProfileScopedAddons,
    internal val gson: Gson,
    private val contentLocalizationRepository: ContentLocalizationRepository,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
    internal val tmdbService: TmdbService,
    internal val contentRatingRepository: ContentRatingRepository,
) : ViewModel() {

    // Internal so that CategoryCollector can read the current query; the UI only sees the
    // read-only state.
    internal val _state = MutableStateFlow(TvSearchUiState())
    val state: StateFlow<TvSearchUiState> = _state

    // Null until both sources emit and whenever no stored profile has the active id; the upstream
    // stays active for 5 seconds after the last subscriber leaves.
    val activeProfile: StateFlow<RemoteWatchProfile?> =
        combine(
            appPreferences.getActiveProfileId(),
            watchProfileRepository.observeAll()
        ) { activeId, profiles ->
            profiles.firstOrNull { it.id == activeId }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val wobbleIntensity: StateFlow<Float> = appPreferences.getKeyboardWobbleIntensity()
        .stateIn(viewModelScope, SharingStarted.Eagerly, 1f)

    // Falls back to "en-US" when there is no active profile id or resolveCurrentLanguage returns
    // null. It starts eagerly so that .value is usable in launchLocalization at any time.
    private val currentLanguage: StateFlow<String> =
        combine(
            appPreferences.getActiveProfileId(),
            watchProfileRepository.observeAll()
        ) { activeId, profiles ->
            activeId?.let { resolveCurrentLanguage(it, profiles) } ?: "en-US"
        }.distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Eagerly, "en-US")

    // Starts null, and observeCategory's filterNotNull ignores that initial value.
    private val _categoryFlow = MutableStateFlow<String?>(null)

    // Offset of the next genre page: reset to 0 by loadCategoryContent and advanced by
    // loadMoreGenre.
    private var browseSkip = 0
    // Null means popular content is shown; this value decides what loadMoreBrowse and a kids-flag
    // change reload.
    internal var currentBrowseCategory: String? = null

    // False when no profile matches the active id.
    private val isKids: StateFlow<Boolean> =
        combine(
            appPreferences.getActiveProfileId(),
            watchProfileRepository.observeAll()
        ) { activeId, profiles ->
            profiles.firstOrNull { it.id == activeId }?.isKids ?: false
        }.distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Defaults to KidsBand.A when no profile id is active.
    private val kidsBand: StateFlow<KidsBand> = combine(
        appPreferences.getActiveProfileId(),
        watchProfileRepository.observeAll()
    ) { activeId, profiles ->
        activeId?.let { findKidsBand(it, profiles) } ?: KidsBand.A
    }.distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, KidsBand.A)



    // One catalog endpoint: the addon base URL without "/manifest.json", plus the catalog type and
    // id.
    data class CatalogSrc(val base: String, val type: String, val id: String)

    // popularSkips and popularDone are keyed by index into this list, so all three are reset
    // together in loadPopularContent.
    private var popularCatalogs = listOf<CatalogSrc>()
    // Next offset per catalog index; a missing entry means the next page starts at 0.
    private val popularSkips = mutableMapOf<Int, Int>()
    // Indices of catalogs that returned an empty or failed page and are no longer requested.
    private val popularDone = mutableSetOf<Int>()
    // Kept so that a new popular load can cancel an older one before it writes stale results.
    private var popularJob: Job? = null
    private var moreBrowseJob: Job? = null

    init {
        loadPopularContent()

        observeCategory()

        // Because currentLanguage is a StateFlow, this also runs once on collection with the
        // current language. Each later change re-localizes the browse and search items shown at
        // that moment.
        viewModelScope.launch {
            currentLanguage.collect { language ->
                launchLocalization(_state.value.browseItems + _state.value.searchResults, language)
            }
        }

        // Reload the browse content when the kids flag changes
        viewModelScope.launch {
            // drop(1) skips the value a StateFlow replays on collection, so only an actual change
            // in the kids flag reloads the list.
            isKids.drop(1).collect {
                val category = currentBrowseCategory
                if (category == null) {
                    loadPopularContent()
                } else {
                    loadCategoryContent(category)
                }
            }
        }
    }

    // Collects genre results from at most two "top" catalogs per addon.
    private suspend fun fetchByGenre(addons: List<AddonEntity>, genre: String, skip: Int = 0): List<MetaPreview> {
        val results = mutableListOf<MetaPreview>()
        for (addon in addons) {
            val manifest = runCatching { gson.fromJson(addon.manifestJson, AddonManifest::class.java) }
                .getOrNull() ?: continue
            val base = addon.manifestUrl.removeSuffix("/manifest.json")
            // Only the first two catalogs whose id is exactly "top" are queried; each runs inside
            // runCatching so that one failure does not stop the rest.
            for (cat in manifest.catalogs.filter { it.id == "top" }.take(2)) {
                runCatching {
                    val url = buildGenreCatalogUrl(base, cat.type, cat.id, genre, skip)
                    val items = service.getCatalog(url).metas
                    // The fallback runs only on the first page, so later pages never repeat the
                    // search hits.
                    if (items.isNotEmpty()) results += items
                    else if (skip == 0) {
                        // No genre results on the first page — fall back to a search for the genre name
                        val searchUrl = buildSearchUrl(base, cat.type, cat.id, genre)
                        results += service.getCatalog(searchUrl).metas
                    }
                }
            }
            // The limit is checked only after a whole addon, so the list can exceed 100; for
            // example, 90 items plus an addon returning 80 gives 170, which loadCategoryContent
            // trims.
            if (results.size >= 100) break
        }
        return results
    }

    // Any error from searchMulti yields an empty list. Only movie and tv results are kept,
    // converted concurrently, and results that convert to null are dropped.
    private suspend fun fetchTmdbAdultResults(query: String): List<ContentItem> = coroutineScope {
        val response = runCatching {
            tmdbService.searchMulti(query, includeAdult = true)
        }.getOrElse { return@coroutineScope emptyList() }

        response.results
            .filter { it.mediaType == "movie" || it.mediaType == "tv" }
            .map { result -> async { toAdultContentItem(result) } }
            .awaitAll()
            .filterNotNull()
    }

    // Editing the query only updates state; results come from searchDirect or performSearch.
    fun appendChar(ch: String) = onQueryChange(_state.value.query + ch)

    fun appendSpace() = onQueryChange(_state.value.query + " ")

    // Does nothing on an empty query.
    fun backspace() {
        val q = _state.value.query
        if (q.isNotEmpty()) onQueryChange(q.dropLast(1))
    }

    fun onQueryChange(query: String) {
        _state.update { it.copy(query = query) }
    }

    // The load runs after observeCategory's 200 ms debounce, so moving quickly across categories
    // loads only the last one.
    fun onCategoryFocused(category: String) {
        _categoryFlow.value = category
    }

    // A blank query clears the results instead of searching.
    suspend fun searchDirect(query: String) {
        if (query.isBlank()) {
            _state.update {
                it.copy(suggestions = emptyList(), searchResults = emptyList(), isLoadingSearch = false)
            }
            return
        }
        performSearch(query)
    }

    // Switches browsing to this genre and restarts paging from 0. browseSkip becomes the count of
    // distinct items kept before the kids filter; for example, 130 fetched with 10 duplicates
    // gives 120, which is cut to 100, so the next page starts at 100.
    internal suspend fun loadCategoryContent(category: String) {
        currentBrowseCategory = category
        browseSkip = 0
        _state.update { it.copy(isLoadingBrowse = true) }
        try {
            val addons = profileScopedAddons.enabledForCurrentProfile()
            // "Sci-Fi" is requested as "Science Fiction"
            val tmdbGenre = if (category == "Sci-Fi") "Science Fiction" else category
            val results = fetchByGenre(addons, tmdbGenre)
            val kids = isKids.value
            val metas = results.distinctBy { it.id }.take(100)
            val filteredResults = metas
                .map { it.toContentItem() }
                .let { if (kids) filterKidSafeByRating(it, kidsBand.value) else it }
            // Set from the unfiltered list, so paging offsets do not depend on what the kids
            // filter removes.
            browseSkip = metas.size
            _state.update { current ->
                current.copy(
                    browseItems = filteredResults,
                    browseHeader = category,
                    isLoadingBrowse = false,
                    hasMoreBrowse = true
                )
            }
            launchLocalization(filteredResults, currentLanguage.value)
        } catch (e: Exception) {
            _state.update { it.copy(isLoadingBrowse = false) }
        }
    }

    // Ignored while a page is already loading or while a query is typed. The job is kept so that
    // loadPopularContent can cancel it.
    fun loadMoreBrowse() {
        if (_state.value.isLoadingMoreBrowse || _state.value.query.isNotBlank()) return
            moreBrowseJob = viewModelScope.launch {
            _state.update { it.copy(isLoadingMoreBrowse = true) }
            try {
                val category = currentBrowseCategory
                if (category == null) {
                    loadMorePopular()
                } else {
                    loadMoreGenre(category)
                }
            } catch (e: Exception) {
                // The success paths clear the flag inside loadMoreGenre and loadMorePopular.
                _state.update { it.copy(isLoadingMoreBrowse = false) }
            }
        }
    }

    // Fetches the next genre page at browseSkip from the same "top" catalogs, with no search
    // fallback, and appends only ids not already shown.
    private suspend fun loadMoreGenre(category: String) {
        val currentIds = _state.value.browseItems.map { it.id }.toSet()
        val addons = profileScopedAddons.enabledForCurrentProfile()
        val newMetas = mutableListOf<MetaPreview>()
        val tmdbGenre = if (category == "Sci-Fi") "Science Fiction" else category
        for (addon in addons) {
            val manifest = runCatching { gson.fromJson(addon.manifestJson, AddonManifest::class.java) }
                .getOrNull() ?: continue
            val base = addon.manifestUrl.removeSuffix("/manifest.json")
            for (cat in manifest.catalogs.filter { it.id == "top" }.take(2)) {
                runCatching {
                    val url = buildGenreCatalogUrl(base, cat.type, cat.id, tmdbGenre, browseSkip)
                    newMetas += service.getCatalog(url).metas
                }
            }
            // Checked after each addon, as in fetchByGenre.
            if (newMetas.size >= 50) break
        }

        val kids = isKids.value
        val newItems = newMetas
            .distinctBy { it.id }
            .filter { it.id !in currentIds }
            .map { it.toContentItem() }
            .let { if (kids) filterKidSafeByRating(it, kidsBand.value) else it }
        // Advances by the raw count, duplicates included; for example, browseSkip 100 plus two
        // catalogs returning 30 each gives 160.
        browseSkip += newMetas.size
        _state.update { current ->
            current.copy(
                browseItems = current.browseItems + newItems,
                isLoadingMoreBrowse = false,
                hasMoreBrowse = newMetas.isNotEmpty()
            )
        }
    }

    // Resets all paging state and cancels earlier popular and load-more jobs before starting.
    // Catalogs are skipped if their type is "other", if any extra is required, or if their
    // lowercased id is in PERSONAL_CATALOG_IDS.
    internal fun loadPopularContent() {
        currentBrowseCategory = null
        popularCatalogs = emptyList()
        popularSkips.clear()
        popularDone.clear()
        popularJob?.cancel()
        moreBrowseJob?.cancel()
        popularJob = viewModelScope.launch {
            _state.update { it.copy(isLoadingBrowse = true) }
            try {
                val addons = profileScopedAddons.enabledForCurrentProfile()
                popularCatalogs = addons.flatMap { addon ->
                    val manifest = runCatching { gson.fromJson(addon.manifestJson, AddonManifest::class.java) }
                        .getOrNull() ?: return@flatMap emptyList()
                    val base = addon.manifestUrl.removeSuffix("/manifest.json")
                    manifest.catalogs
                        .filter {
                            it.type != "other" && !it.extra.any { e -> e.isRequired } &&
                                it.id.lowercase(Locale.ROOT) !in PERSONAL_CATALOG_IDS
                        }
                        .map { cat -> CatalogSrc(base, cat.type, cat.id) }
                }
                val metas = mutableListOf<MetaPreview>()
                // The 100-item limit is checked before each catalog. Catalogs after the break, and
                // catalogs whose fetch failed, keep no skip entry, so loadMorePopular starts them
                // at 0.
                for ((index, src) in popularCatalogs.withIndex()) {
                    if (metas.size >= 100) break
                    runCatching {
                        val catalogMetas = service.getCatalog(buildCatalogUrl(src.base, src.type, src.id)).metas
                        popularSkips[index] = catalogMetas.size
                        if (catalogMetas.isEmpty()) popularDone += index
                        metas += catalogMetas
                    }
                }
                val kids = isKids.value
                val items = metas.distinctBy { it.id }.take(100)
                    .map { it.toContentItem() }
                    .let { if (kids) filterKidSafeByRating(it, kidsBand.value) else it }
                // True whenever at least one catalog qualified, even if every first page was
                // empty.
                val hasMore = popularCatalogs.isNotEmpty()
                // Stops a cancelled load from overwriting the state of a newer one.
                ensureActive()
                _state.update {
                    it.copy(
                        browseItems = items,
                        browseHeader = AppStrings.get(appContext, R.string.browse_popular),
                        isLoadingBrowse = false,
                        hasMoreBrowse = hasMore
                    )
                }
                launchLocalization(items, currentLanguage.value)
            } catch (e: Exception) {
                // Cancellation is rethrown so that the replaced job ends instead of clearing the
                // loading flag.
                if (e is CancellationException) throw e
                _state.update { it.copy(isLoadingBrowse = false) }
            }
        }
    }

    // Walks the catalogs that are not yet done, in order, and requests each one from its saved
    // offset. A failed or empty page marks the catalog done. Collecting stops once 50 items are
    // gathered; for example, a catalog at skip 20 returning 20 items moves to 40. Items are
    // deduplicated only within each page.
    private suspend fun loadMorePopular() {
        val newItems = mutableListOf<ContentItem>()
        for ((index, src) in popularCatalogs.withIndex()) {
            if (index in popularDone) continue
            val skip = popularSkips[index] ?: 0
            val metas = runCatching {
                service.getCatalog(buildCatalogUrl(src.base, src.type, src.id, skip)).metas
            }.getOrDefault(emptyList())
            if (metas.isEmpty()) { popularDone += index }
            else {
                popularSkips[index] = skip + metas.size
                newItems += metas.distinctBy { it.id }.map { it.toContentItem() }
                if (newItems.size >= 50) break
            }
        }
        val kids = isKids.value
        val filtered = newItems
            .let { if (kids) filterKidSafeByRating(it, kidsBand.value) else it }
        // More pages remain while any catalog index is not in popularDone.
        val hasMore = popularCatalogs.indices.any { it !in popularDone }
        // Lets cancellation from loadPopularContent drop this stale page before it is appended.
        currentCoroutineContext().ensureActive()
        _state.update {
            it.copy(
                browseItems = it.browseItems + filtered,
                isLoadingMoreBrowse = false,
                hasMoreBrowse = hasMore
            )
        }
    }

    // distinctUntilChanged means that focusing the same category twice in a row does not reload
    // it.
    private fun observeCategory() {
        viewModelScope.launch {
            _categoryFlow
                .filterNotNull()
                .debounce(200)
                .distinctUntilChanged()
                .collect { category ->
                    loadCategoryContent(category)
                }
        }
    }

    // Addons are queried in parallel, while each addon's search catalogs are requested one after
    // another. The outer runCatching covers manifest parsing and the inner one covers each
    // request.
    internal suspend fun performSearch(query: String) {
        _state.update { it.copy(isLoadingSearch = true) }
        try {
            val kids = isKids.value
            // Reads the preference's current value once.
            val showAdult = appPreferences.getShowAdultContent().first()
            // TMDB adult results are never requested for kids profiles.
            val includeAdultTmdb = showAdult && !kids
            val addons = profileScopedAddons.enabledForCurrentProfile()
            val addonResults = coroutineScope {
                addons.map { addon ->
                    async {
                        runCatching {
                            val manifest = gson.fromJson(addon.manifestJson, AddonManifest::class.java)
                            val base = addon.manifestUrl.removeSuffix("/manifest.json")
                            manifest.catalogs.filter { c -> c.extra.any { it.name == "search" } }.flatMap { cat ->
                                runCatching {
                                    service.getCatalog(buildSearchUrl(base, cat.type, cat.id, query)).metas
                                }.getOrDefault(emptyList())
                            }
                        }.getOrDefault(emptyList())
                    }
                }.awaitAll().flatten()
            }
            val addonItems = addonResults
                .distinctBy { it.id }
                .map { it.toContentItem() }
            val tmdbItems = if (!includeAdultTmdb) emptyList() else fetchTmdbAdultResults(query)
            val tmdbIds = tmdbItems.map { it.id }.toSet()
            // An addon item is dropped when a TMDB item has the same id, and TMDB items are placed
            // after the addon items.
            val merged = addonItems.filter { it.id !in tmdbIds } + tmdbItems
            val results = if (kids) filterKidSafeByRating(merged, kidsBand.value) else merged

            // Suggestions are the first 8 of the same list the grid shows, so localizing the grid
            // also covers them.
            val topResults = results.take(8)
            val gridResults = results.take(24)
            _state.update { current ->
                current.copy(
                    suggestions = topResults,
                    searchResults = gridResults,
                    isLoadingSearch = false
                )
            }
            launchLocalization(gridResults, currentLanguage.value)
        } catch (e: Exception) {
            _state.update { it.copy(isLoadingSearch = false) }
        }
    }

    // Starts one coroutine per distinct item whose id starts with "tt". A null result is ignored.
    internal fun launchLocalization(items: List<ContentItem>, language: String) {
        items.distinctBy { it.id }
            .filter { it.id.startsWith("tt") }
            .forEach { item ->
                viewModelScope.launch {
                    val localized = contentLocalizationRepository.localize(
                        item.id,
                        item.type,
                        language
                    ) ?: return@launch
                    // Results for a language that has since been replaced are discarded.
                    if (currentLanguage.value != language) return@launch
                    // Merged into localizedTitles by id, so a later result replaces the earlier
                    // one for the same item.
                    _state.update { current ->
                        current.copy(localizedTitles = current.localizedTitles + (item.id to localized))
                    }
                }
            }
    }

    companion object {
        /**
         * Compared against lowercased catalog ids in loadPopularContent so that these catalogs
         * never appear under popular.
         */
        private val PERSONAL_CATALOG_IDS = setOf(
            "watched", "watchlist", "watch-list",
            "watchhistory", "watch-history", "watch_history",
            "continuewatching", "continue-watching", "continue_watching",
            "lastvideos", "last-videos", "last_videos",
            "history", "downloads", "download", "downloaded",
            "library", "mylibrary", "my-library", "my_library",
            "offline", "queue"
        )
    }
}

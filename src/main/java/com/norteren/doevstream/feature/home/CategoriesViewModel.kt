/*
 * Backs the home categories screen by turning the enabled addons into a set of content-type,
 * catalog and genre choices and loading the items for whatever is selected. Setup runs once from
 * init: it reads the addon list, builds the choices and starts the first fetch. After that, each
 * public select call rewrites the selection in the shared UI state and then calls launchFetch.
 * fetchContent reads that state, loads items (series through its own HTTP client, other types
 * through the repository), removes unsuitable items for a kids profile, and then publishes the
 * result. The addon list is filled in once and then reused by option building and by the choice of
 * fallback base URL.
 */
package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.Locale

class CategoriesViewModel(
    private val catalogRepository: CatalogRepository,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
    private val contentRatingRepository: ContentRatingRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CategoriesUiState())
    val uiState: StateFlow<CategoriesUiState> = _uiState

    /**
     * Set only by scanAddonsAndInit. It holds just the addons whose manifest lists a "catalog"
     * resource.
     */
    private var catalogAddons: List<AddonEntity> = emptyList()
    /**
     * Holds the running fetch so that launchFetch can cancel it before starting another.
     */
    private var fetchJob: Job? = null
    /**
     * Created on the first series fetch and reused for every later series request.
     */
    private val seriesClient by lazy { OkHttpClient() }
    /**
     * Emits the profile whose id matches the active id. filterNotNull makes first() wait until
     * such a profile exists, rather than returning null.
     */
    private val activeProfile = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { activeProfileId, profiles -> profiles.firstOrNull { it.id == activeProfileId } }
        .filterNotNull()
    /**
     * Returns null for a profile that is not a kids profile. Otherwise it returns the band derived
     * from that profile's kidsAge.
     */
    private suspend fun activeKidsBand(): KidsBand? =
        activeProfile.first().takeIf { it.isKids }?.let { KidsBand.fromAge(it.kidsAge) }

    init {
        viewModelScope.launch {
            scanAddonsAndInit()
        }
    }

    /**
     * Puts the catalogs declared by non-cinemeta addons for this type before three fixed options
     * on the cinemeta base, which falls back to "" when no such addon exists. distinctBy keeps the
     * first entry for each display name, so an addon catalog named "Popular" replaces the fixed
     * Popular option.
     */
    private fun buildCatalogOptions(typeId: String): List<CatalogOption> {
        val cinemetaBase = catalogAddons
            .find { it.manifestUrl.lowercase(Locale.ROOT).contains("cinemeta") }
            ?.manifestUrl
            ?.removeSuffix("/manifest.json")
            ?: ""
        val fixed = mutableListOf(
            CatalogOption(id = "top", addonBase = cinemetaBase, displayName = "Popular"),
            CatalogOption(id = "new", addonBase = cinemetaBase, displayName = "New"),
            CatalogOption(id = "top", addonBase = cinemetaBase, displayName = "Featured"),
        )
        val dynamic = mutableListOf<CatalogOption>()
        for (addon in catalogAddons.filter { !it.manifestUrl.lowercase(Locale.ROOT).contains("cinemeta") }) {
            val manifest = catalogRepository.parseManifest(addon.manifestJson) ?: continue
            val base = addon.manifestUrl.removeSuffix("/manifest.json")
            for (catalog in manifest.catalogs.filter { it.type == typeId }) {
                dynamic.add(
                    CatalogOption(
                        id = catalog.id,
                        addonBase = base,
                        displayName = catalog.name.orEmpty(),
                    )
                )
            }
        }
        // The fixed list also repeats id "top" under two names. Both survive because deduplication
        // is by display name, not by id.
        return (dynamic + fixed).distinctBy { it.displayName }
    }

    /**
     * Reads only the first emitted snapshot of enabled addons, so addons enabled later are not
     * seen by this view model.
     */
    private suspend fun scanAddonsAndInit() {
        try {
            val addons = catalogRepository.getEnabledAddons().first()
            // If a manifest cannot be parsed, it yields null here and the addon is dropped.
            catalogAddons = addons.filter { entity ->
                val manifest = catalogRepository.parseManifest(entity.manifestJson)
                manifest?.resources?.any { resource ->
                    resource.equals("catalog", ignoreCase = true)
                } == true
            }

            val kidsMode = activeKidsBand() != null
            // The order of the types follows their first appearance across the addons. Movies and
            // TV Shows are each added once, and only the first live id found ("channel" or "tv")
            // is kept.
            val supportedTypes = mutableListOf<ContentTypeOption>()
            for (addon in catalogAddons) {
                val manifest = catalogRepository.parseManifest(addon.manifestJson) ?: continue
                if (manifest.types.contains("movie") && supportedTypes.none { it.id == "movie" }) {
                    supportedTypes.add(ContentTypeOption(id = "movie", displayName = "Movies"))
                }
                if (manifest.types.contains("series") && supportedTypes.none { it.id == "series" }) {
                    supportedTypes.add(ContentTypeOption(id = "series", displayName = "TV Shows"))
                }
                // Live TV is not offered on a kids profile.
                val liveType = manifest.types.firstOrNull { it in listOf("channel", "tv") }
                if (!kidsMode && liveType != null &&
                    supportedTypes.none { it.id == "channel" || it.id == "tv" }
                ) {
                    supportedTypes.add(ContentTypeOption(id = liveType, displayName = "Live TV"))
                }
            }

            // With no supported type there is nothing to select, so loading stops and no fetch is
            // started.
            if (supportedTypes.isEmpty()) {
                _uiState.update { it.copy(isLoading = false) }
                return
            }

            val defaultType = supportedTypes.first().id
            val options = buildCatalogOptions(defaultType)
            val firstOption = options.firstOrNull()

            // The "new" catalog is filtered by year, while every other catalog is filtered by
            // genre. The first entry of that list becomes the default selection.
            val genres = if (firstOption?.id == "new") YEARS_LIST else CATEGORIES_GENRES

            _uiState.update {
                it.copy(
                    availableTypes = supportedTypes,
                    selectedType = defaultType,
                    availableCatalogs = options,
                    selectedCatalog = firstOption,
                    availableGenres = genres,
                    selectedGenre = genres.first(),
                )
            }

            launchFetch()
        } catch (e: Exception) {
            // Any setup failure leaves the state as it was, apart from turning the loading flag
            // off.
            SafeLog.e("CategoriesVM", "scanAddonsAndInit failed: ${e.message}")
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Resets the catalog and genre to the first options for the new type and closes any dropdown.
     * The items shown are replaced only once the fetch that follows completes.
     */
    fun selectType(typeId: String) {
        SafeLog.d("TYPE_PILL", "Selected type: $typeId")
        val options = buildCatalogOptions(typeId)
        val firstOption = options.firstOrNull()
        val genres = if (firstOption?.id == "new") YEARS_LIST else CATEGORIES_GENRES

        _uiState.update {
            it.copy(
                selectedType = typeId,
                availableCatalogs = options,
                selectedCatalog = firstOption,
                availableGenres = genres,
                selectedGenre = genres.first(),
                openDropdown = DropdownType.None,
            )
        }

        launchFetch()
    }

    /**
     * Switching to or from the "new" catalog swaps the filter list between years and genres, and
     * resets the selected filter to the first entry.
     */
    fun selectCatalog(catalog: CatalogOption) {
        val genres = if (catalog.id == "new") YEARS_LIST else CATEGORIES_GENRES

        _uiState.update {
            it.copy(
                selectedCatalog = catalog,
                availableGenres = genres,
                selectedGenre = genres.first(),
                openDropdown = DropdownType.None,
            )
        }

        launchFetch()
    }

    fun selectGenre(genre: String) {
        _uiState.update {
            it.copy(
                selectedGenre = genre,
                openDropdown = DropdownType.None,
            )
        }

        launchFetch()
    }

    /**
     * Cancelling first means a quick series of selections ends with only the last fetch running.
     */
    private fun launchFetch() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch { fetchContent() }
    }

    /**
     * Tapping the dropdown that is already open closes it. Tapping another one switches to it.
     */
    fun toggleDropdown(type: DropdownType) {
        _uiState.update {
            it.copy(openDropdown = if (it.openDropdown == type) DropdownType.None else type)
        }
    }

    fun dismissDropdown() {
        _uiState.update { it.copy(openDropdown = DropdownType.None) }
    }

    private suspend fun fetchContent() {
        // The state is read once, so type, catalog and genre all come from the same snapshot.
        // A newer selection cancels the previous call, so only the latest selection sets the
        // items.
        val state = _uiState.value
        // Without a selected catalog, nothing is fetched and the loading flag is left untouched.
        val catalog = state.selectedCatalog ?: return

        _uiState.update { it.copy(isLoading = true) }

        try {
            var type = state.selectedType
            // Each branch leaves the type as it was, so the request uses the type the addon
            // declares.
            when (type) {
                "tv" -> type = "tv"
                "series" -> type = "series"
                "movie" -> type = "movie"
            }

            // An option built with an empty base uses the cinemeta addon if there is one,
            // otherwise the first catalog addon. With no addons at all, the fetch stops here.
            val base = catalog.addonBase.ifEmpty {
                catalogAddons
                    .find { it.manifestUrl.lowercase(Locale.ROOT).contains("cinemeta") }
                    ?.manifestUrl?.removeSuffix("/manifest.json")
                    ?: catalogAddons.firstOrNull()?.manifestUrl?.removeSuffix("/manifest.json")
                    ?: return
            }

            // The "Sci-Fi" label is sent as "Science Fiction". Every other label is passed through
            // unchanged.
            val filter = if (state.selectedGenre == "Sci-Fi") "Science Fiction" else state.selectedGenre

            SafeLog.d("TYPE_PILL", "fetchContent: apiType=$type catalog=${catalog.id} filter=$filter base=$base")

            val items = when (type) {
                "series" -> fetchSeries(base, catalog.id, filter)
                else -> fetchCategory(base, type, catalog.id, filter)
            }
            // The kids filter can take time because it makes one rating lookup per item. The
            // cancellation check after it stops a superseded fetch from overwriting newer results.
            val visibleItems = filterForKidsIfNeeded(items)
            currentCoroutineContext().ensureActive()

            _uiState.update { it.copy(items = visibleItems, isLoading = false) }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a fetch replaced by a newer one ends quietly,
            // rather than clearing the list.
            if (e is CancellationException) throw e
            SafeLog.e("CategoriesVM", "fetchContent failed: ${e.message}", e)
            _uiState.update { it.copy(isLoading = false, items = emptyList()) }
        }
    }

    /**
     * Uses a default cinemeta host when the base is empty. For catalog "top" and filter "Drama",
     * the URL is <base>/catalog/series/top/genre=Drama.json. For "All" or a blank filter, it is
     * <base>/catalog/series/top.json.
     */
    private suspend fun fetchSeries(base: String, catalogId: String, filter: String): List<ContentItem> {
        val effectiveBase = base.ifEmpty { "https://v3-cinemeta.strem.io" }
        val api = "series"

        val url = if (filter.isNotBlank() && filter != "All") {
            "$effectiveBase/catalog/$api/$catalogId/genre=$filter.json"
        } else {
            "$effectiveBase/catalog/$api/$catalogId.json"
        }

        SafeLog.d("TYPE_PILL", "Series fetch URL: $url")
        var items = fetchCinemetaSeries(url)

        // An empty genre result retries with the bare catalog URL. When the first request already
        // used that URL, the same request is made twice.
        if (items.isEmpty()) {
            val fallbackUrl = "$effectiveBase/catalog/$api/$catalogId.json"
            SafeLog.d("TYPE_PILL", "series genre fetch empty, fallback: $fallbackUrl")
            items = fetchCinemetaSeriesFallback(fallbackUrl)
        }

        SafeLog.d("TYPE_PILL", "series result: ${items.size} items")
        return items
    }

    /**
     * Uses the repository's genre endpoint first and falls back to the unfiltered catalog when
     * that returns nothing. The results are then mapped to ContentItem.
     */
    private suspend fun fetchCategory(base: String, type: String, catalogId: String, filter: String): List<ContentItem> {
        SafeLog.d("CATEGORIES", "Fetching: base=$base type=$type catalog=$catalogId filter=$filter")
        val metaPreviews = catalogRepository.fetchGenreCatalog(
            addonBase = base,
            type = type,
            catalogId = catalogId,
            genre = filter,
        )
        val finalMetas = if (metaPreviews.isEmpty()) {
            SafeLog.d("CATEGORIES", "genre fetch empty, fallback to bare catalog")
            catalogRepository.fetchCatalog(base, type, catalogId, false)
        } else metaPreviews
        SafeLog.d("CATEGORIES", "Got ${finalMetas.size} items for type=$type")
        return finalMetas.map { it.toContentItem() }
    }

    /**
     * The blocking OkHttp call runs on the IO dispatcher. A non-success status, a blank body or
     * any exception produces an empty list, so failures never reach the catch in fetchContent.
     */
    private suspend fun fetchCinemetaSeries(url: String): List<ContentItem> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url).build()
            val response = seriesClient.newCall(request).execute()
            val body = response.body?.string()
            if (response.isSuccessful && !body.isNullOrBlank()) {
                parseCinemetaJson(body, "series")
            } else {
                SafeLog.w("TYPE_PILL", "series HTTP ${response.code} from $url")
                emptyList()
            }
        } catch (e: Exception) {
            SafeLog.e("CategoriesVM", "series fetch error: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Works like fetchCinemetaSeries, except that a non-success response is not logged.
     */
    private suspend fun fetchCinemetaSeriesFallback(url: String): List<ContentItem> = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url).build()
            val response = seriesClient.newCall(request).execute()
            val body = response.body?.string()
            if (response.isSuccessful && !body.isNullOrBlank()) {
                parseCinemetaJson(body, "series")
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            SafeLog.e("CategoriesVM", "series fallback error: ${e.message}", e)
            emptyList()
        }
    }

    /**
     * Returns the list unchanged for a profile without a kids band. For a kids profile, items
     * whose id lacks the "tt" prefix are dropped without a check. The rest are checked
     * concurrently, and awaitAll keeps their order. For example, ids [tt1, x9, tt2] with tt2
     * judged unsafe give [tt1].
     */
    private suspend fun filterForKidsIfNeeded(items: List<ContentItem>): List<ContentItem> {
        val kidsBand = activeKidsBand() ?: return items
        return coroutineScope {
            items
                .filter { it.id.startsWith("tt") }
                .map { item ->
                    async { item to contentRatingRepository.isKidSafe(item.id, kidsBand) }
                }
                .awaitAll()
                .filter { it.second }
                .map { it.first }
        }
    }

    /**
     * A body without a "metas" array throws, and that is caught and turned into an empty list.
     */
    private fun parseCinemetaJson(json: String, defaultType: String): List<ContentItem> {
        return try {
            val metas = JSONObject(json).getJSONArray("metas")
            val out = mutableListOf<ContentItem>()
            for (i in 0 until metas.length()) {
                val o = metas.getJSONObject(i)
                // optString returns "" for a missing key, so entries lacking an id or a name are
                // skipped. The takeIf checks below turn empty fields into null.
                val mid = o.optString("id")
                val name = o.optString("name")
                if (mid.isBlank() || name.isBlank()) continue
                // Accepts the genre list under either "genres" or "genre".
                val genresJson = o.optJSONArray("genres") ?: o.optJSONArray("genre")
                val genres = genresJson?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: emptyList()
                out.add(
                    ContentItem(
                        id = mid,
                        type = o.optString("type").ifBlank { defaultType },
                        name = name,
                        poster = o.optString("poster").takeIf { it.isNotBlank() },
                        background = o.optString("background").takeIf { it.isNotBlank() },
                        description = o.optString("description").takeIf { it.isNotBlank() },
                        year = o.optString("year").ifBlank { o.optString("releaseInfo") }.takeIf { it.isNotBlank() },
                        genres = genres,
                        imdbRating = o.optString("imdbRating").takeIf { it.isNotBlank() },
                    ),
                )
            }
            SafeLog.d("CategoriesVM", "parseCinemetaJson: ${out.size} items from JSON")
            out
        } catch (e: Exception) {
            SafeLog.e("CategoriesVM", "parseCinemetaJson failed: ${e.message}")
            emptyList()
        }
    }
}

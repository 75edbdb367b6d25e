package com.norteren.doevstream.feature.search

import android.net.Uri
import com.norteren.doevstream.core.database.dao.SearchHistoryDao
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.SearchHistoryEntity
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.buildCatalogUrl
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.feature.home.toContentItem
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

class SearchViewModel(
    private val service: StremioAddonService,
    private val profileScopedAddons: ProfileScopedAddons,
    private val searchHistoryDao: SearchHistoryDao,
    private val gson: Gson,
    private val appPreferences: AppPreferences,
    private val contentLocalizationRepository: ContentLocalizationRepository,
    private val watchProfileRepository: WatchProfileRepository,
    private val tmdbService: TmdbService,
    internal val contentRatingRepository: ContentRatingRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    companion object {
        // IDs de catálogos con datos personales del perfil (historial, listas,
        // descargas…): nunca se muestran como contenido popular.
        private val PERSONAL_CATALOG_IDS = setOf(
            "watched", "watchlist", "watch-list", "watchhistory", "watch-history", "watch_history",
            "continuewatching", "continue-watching", "continue_watching",
            "lastvideos", "last-videos", "last_videos", "history",
            "downloads", "download", "downloaded", "library",
            "mylibrary", "my-library", "my_library", "offline", "queue",
        )
    }

    internal val _state = MutableStateFlow(SearchUiState())
    val state: StateFlow<SearchUiState> = _state
    private val _queryFlow = MutableStateFlow("")

    // ── Pool de catálogos + paginación “Cargar más” (Populares) ──
    data class CatalogSrc(val base: String, val type: String, val id: String)
    private var popularCatalogs: List<CatalogSrc> = emptyList()
    private val popularSkips = LinkedHashMap<Int, Int>()   // índice → siguiente skip
    /**
     * Índices AGOTADOS: devolvieron `metas` vacío (o fallaron al cargar más)
     * alguna vez; "Cargar más" ya no los vuelve a pedir.
     */
    private val popularDone = mutableSetOf<Int>()
    private var popularJob: Job? = null
    private var moreBrowseJob: Job? = null

    /** true si el perfil activo es kids. */
    private val isKids = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { id, profiles -> profiles.firstOrNull { it.id == id }?.isKids == true }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Perfil activo; no emite mientras no haya uno. */
    private val activeProfile = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { id, profiles -> profiles.firstOrNull { it.id == id } }
        .filterNotNull()

    init {
        // historial y catálogos dependen del perfil: recargar al cambiarlo
        viewModelScope.launch {
            // The collector receives the current profile id right away, and isKids
            // (SharingStarted.Eagerly) replays its value to the collector below. Together with the
            // direct call below, startup therefore can launch loadPopularContent more than once,
            // each run cancelling the previous one and resetting the shared pool.
            appPreferences.activeProfileId.collect {
                loadRecentSearches()
                loadPopularContent()
            }
        }
        observeQuery()
        loadPopularContent()
        viewModelScope.launch {
            // This fires on the initial false as well as on every change of kids status.
            isKids.collect {
                loadPopularContent()   // repuebla Popular filtrado por edad
            }
        }
    }

    /** Étario activo del perfil kids, o null si no es kids. */
    private suspend fun activeKidsBand(): KidsBand? {
        // This suspends until an active profile exists, so searches and browse loads wait for one
        // instead of treating "no profile" as not kids.
        val p = activeProfile.first()
        return if (p.isKids) KidsBand.fromAge(p.kidsAge) else null
    }

    private fun applyFilter(metas: List<MetaPreview>): List<MetaPreview> = when (_state.value.filter) {
        SearchFilter.ALL -> metas
        SearchFilter.MOVIES -> metas.filter { it.type == "movie" }
        SearchFilter.SERIES -> metas.filter { it.type == "series" }
        SearchFilter.CHANNELS -> metas.filter { it.type == "channel" || it.type == "tv" }
    }

    /**
     * Búsqueda multi de TMDB (incluyendo contenido adulto) convertida a
     * [ContentItem] con su id de IMDb; solo películas y series. Si la búsqueda falla devuelve
     * una lista vacía.
     */
    private suspend fun fetchTmdbAdultResults(query: String): List<ContentItem> = coroutineScope {
        // The return gives up only when the search call itself fails. A result that cannot be
        // resolved to an imdb id is dropped by fetchAdultContentItem.
        val resp = runCatching { tmdbService.searchMulti(query, includeAdult = true) }
            .getOrElse { return@coroutineScope emptyList<ContentItem>() }
        // Persons and any other media types are dropped here.
        val filtered = resp.results.filter { it.mediaType == "movie" || it.mediaType == "tv" }
        filtered.map { result ->
            async { fetchAdultContentItem(tmdbService, result) }
        }.awaitAll().filterNotNull()
    }

    /**
     * Owner para [SearchHistoryEntity] — `"$accountId:$profileId"`, para que
     * el historial no se mezcle entre perfiles.
     * Devuelve null si no hay sesión+perfil activo.
     */
    private suspend fun historyOwner(): String? {
        // Both parts are required. A missing user id or profile id gives null, and callers then
        // skip reading and writing history.
        val userId = authRepository.currentUserIdOrNull() ?: return null
        val profileId = appPreferences.activeProfileId.first() ?: return null
        return "$userId:$profileId"
    }

    /**
     * Browse = primera página del pool de catálogos (hasta 100 items);
     * "Cargar más" ([loadMoreBrowse]) pide la siguiente página de cada catálogo.
     */
    internal fun loadPopularContent() {
        // The pool, skips and done set are reset synchronously, before the launch. A
        // loadMoreBrowse that runs in the gap sees an empty pool and does nothing.
        popularCatalogs = emptyList()
        popularSkips.clear()
        popularDone.clear()
        popularJob?.cancel()
        moreBrowseJob?.cancel()
        popularJob = viewModelScope.launch {
            // isLoadingBrowse = SOLO la carga inicial. "Cargar más" usa
            // isLoadingMoreBrowse.
            _state.update { it.copy(isLoadingBrowse = true) }
            try {
                val addons = profileScopedAddons.enabledForCurrentProfile()
                // All manifests are parsed up front; an addon whose stored manifest cannot be read
                // is skipped.
                popularCatalogs = addons.flatMap { addon ->
                    val manifest = runCatching { gson.fromJson(addon.manifestJson, AddonManifest::class.java) }
                        .getOrNull() ?: return@flatMap emptyList()
                    val base = addon.manifestUrl.removeSuffix("/manifest.json")
                    manifest.catalogs
                        // NO de "other", NO con extras obligatorios, NUNCA personales.
                        .filter {
                            // The personal-id check is case-insensitive because of lowercase(),
                            // and catalogs whose extras are all optional still qualify.
                            it.type != "other" &&
                                (it.extra.isNullOrEmpty() || it.extra.none { e -> e.isRequired }) &&
                                it.id.lowercase() !in PERSONAL_CATALOG_IDS
                        }
                        .map { CatalogSrc(base, it.type, it.id) }
                }
                val collected = mutableListOf<MetaPreview>()
                for ((idx, src) in popularCatalogs.withIndex()) {
                    // The check runs before each catalog, so the last page fetched can push the
                    // list past 100. The take(100) below trims the merged list.
                    if (collected.size >= 100) break
                    // un catálogo que falla no corta la carga del resto
                    runCatching {
                        val metas = service.getCatalog(buildCatalogUrl(src.base, src.type, src.id)).metas
                        // This stores the size of the first page as the next skip for "Cargar
                        // más". An index whose request failed or was skipped by the break gets no
                        // entry.
                        popularSkips[idx] = metas.size
                        // 0 items = catálogo agotado en su PRIMERA página.
                        if (metas.isEmpty()) popularDone.add(idx)
                        collected += metas
                    }
                    ensureActive()
                }
                val band = activeKidsBand()
                val items = collected.distinctBy { it.id }.take(100).map { it.toContentItem() }
                // modo kids: filtro por banda de edad. null (no kids) → sin filtro.
                val safe = if (band != null) filterKidSafeByRating(items, band) else items
                ensureActive()
                _state.update {
                    // hasMoreBrowse only means the pool is non-empty. Catalogs that already came
                    // back empty are tracked in popularDone instead.
                    it.copy(browseItems = safe, isLoadingBrowse = false, hasMoreBrowse = popularCatalogs.isNotEmpty())
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                _state.update { it.copy(isLoadingBrowse = false) }
            }
        }
    }

    internal fun loadRecentSearches() {
        viewModelScope.launch {
            val owner = historyOwner()
            // sin sesión+perfil no hay historial que mostrar.
            val recent = if (owner == null) emptyList()
            else searchHistoryDao.getRecent(owner).map { it.query }
            _state.update { it.copy(recentSearches = recent) }
        }
    }

    @OptIn(FlowPreview::class)
    private fun observeQuery() {
        viewModelScope.launch {
            _queryFlow
                .map { it.trim() }
                .debounce(400L)
                .distinctUntilChanged()
                .collect { query -> if (query.isNotBlank()) performSearch(query) }
        }
    }

    internal suspend fun performSearch(query: String) {
        _state.update { it.copy(isLoading = true, error = null) }
        try {
            val band = activeKidsBand()
            val isKids = band != null
            // TMDB solo con el ajuste de contenido adulto activo y un perfil no kids.
            val includeTmdb = appPreferences.showAdultContent.first() && !isKids
            val addons = profileScopedAddons.enabledForCurrentProfile()
            // búsqueda en paralelo en los catálogos con extra "search" de cada addon
            val addonResults = coroutineScope {
                addons.flatMap { addon ->
                    val manifest = runCatching { gson.fromJson(addon.manifestJson, AddonManifest::class.java) }
                        .getOrNull() ?: return@flatMap emptyList()
                    val base = addon.manifestUrl.removeSuffix("/manifest.json")
                    manifest.catalogs
                        .filter { catalog -> catalog.extra.any { it.name == "search" } }
                        .map { catalog ->
                            async {
                                runCatching {
                                    service.getCatalog(
                                        "$base/catalog/${catalog.type}/${catalog.id}/search=${Uri.encode(query)}.json",
                                    ).metas
                                }.getOrDefault(emptyList())
                            }
                        }
                }.awaitAll().flatten()
            }
            // When ids repeat, the first result in addon and catalog order is the one kept.
            val metas = addonResults.distinctBy { it.id }

            val addonItems = applyFilter(metas).map { it.toContentItem() }

            val tmdbAdultItems = if (includeTmdb) fetchTmdbAdultResults(query) else emptyList()
            // los ids de TMDB sustituyen a los mismos ids de los addons
            val tmdbIds = tmdbAdultItems.map { it.id }.toSet()
            val tmdbFiltered = tmdbAdultItems.filter {
                when (_state.value.filter) {
                    SearchFilter.ALL -> true
                    SearchFilter.MOVIES -> it.type == "movie"
                    SearchFilter.SERIES -> it.type == "series"
                    // TMDB results are only movies or series, so the channels filter excludes them
                    // all.
                    SearchFilter.CHANNELS -> false
                }
            }

            // modo kids: filtro por banda de edad. null (no kids) → sin filtro.
            var finalResults = addonItems.filter { it.id !in tmdbIds } + tmdbFiltered
            // The kids filter runs after the merge, so it covers both addon results and TMDB
            // items.
            if (band != null) finalResults = filterKidSafeByRating(finalResults, band)

            // Persist query to history
            val owner = historyOwner()
            if (owner != null)
                searchHistoryDao.insert(SearchHistoryEntity(owner, query))
            // This reloads the history in its own coroutine, so the list may update after results
            // appear.
            loadRecentSearches()
            // Localized titles are cleared together with the new results, so titles from an
            // earlier search never linger.
            _state.update { it.copy(results = finalResults, isLoading = false, localizedTitles = emptyMap()) }

            // Localización perezosa: una petición por cada item de Cinemeta ("tt…"),
            // en el idioma del perfil activo.
            val activeId = appPreferences.activeProfileId.first()
            val profiles = watchProfileRepository.observeAll().first()
            val lang = ContentLocalizationRepository.normalizeTmdbLanguage(
                profiles.firstOrNull { it.id == activeId }?.languageCode ?: "en",
            )
            // Each launch belongs to viewModelScope, not to this search. A slower reply from an
            // earlier search can still add its title to the map after newer results are shown.
            finalResults.filter { it.id.startsWith("tt") }.forEach { item ->
                viewModelScope.launch {
                    val loc = contentLocalizationRepository.localize(item.id, item.type, lang) ?: return@launch
                    _state.update { it.copy(localizedTitles = it.localizedTitles + (item.id to loc)) }
                }
            }
        } catch (e: Exception) {
            _state.update { it.copy(isLoading = false, error = e.message) }
        }
    }

    fun clearQuery() {
        // The state and _queryFlow are both cleared, so typing the same query again runs a new
        // search.
        _state.update { it.copy(query = "", results = emptyList()) }
        _queryFlow.value = ""
    }

    fun loadMoreBrowse() {
        // Ignored while a load-more is already running, so two overlapping passes never read and
        // advance the same skip values; also ignored while a query is typed, since browse items
        // are not on screen then.
        if (_state.value.isLoadingMoreBrowse || _state.value.query.isNotBlank()) return
        moreBrowseJob = viewModelScope.launch {
            _state.update { it.copy(isLoadingMoreBrowse = true) }
            try {
                val band = activeKidsBand()
                val out = mutableListOf<ContentItem>()
                for ((i, src) in popularCatalogs.withIndex()) {
                    if (i in popularDone) continue   // ya agotado: no lo toques más.
                    // An index with no entry starts at 0. That happens when its first-page request
                    // failed in loadPopularContent or was never made because of the 100-item
                    // break.
                    val skip = popularSkips[i] ?: 0
                    // un fallo cuenta como página vacía
                    val metas = runCatching {
                        service.getCatalog(buildCatalogUrl(src.base, src.type, src.id, skip)).metas
                    }.getOrElse { emptyList() }
                    ensureActive()
                    // 0 items = AGOTADO.
                    if (metas.isEmpty()) {
                        popularDone.add(i)
                    } else {
                        // The skip adds up per catalog. For example, a first page of 100 followed
                        // by a page of 40 leaves skip at 140 for the next request.
                        popularSkips[i] = skip + metas.size
                        out += metas.distinctBy { it.id }.map { it.toContentItem() }
                    }
                    // The cap of 50 is checked only after a whole catalog page has been added, so
                    // one pass can go past 50. Catalogs after the break keep their skip and are
                    // asked again next time.
                    if (out.size >= 50) break
                }
                val safeOut = band?.let { filterKidSafeByRating(out, it) } ?: out
                ensureActive()
                // Agotamiento REAL: SOLO cuando TODOS los catálogos del pool
                // están en `popularDone`.
                val exhausted = popularCatalogs.indices.all { it in popularDone }
                _state.update {
                    // Lo nuevo detrás; nunca se borra lo anterior.
                    it.copy(isLoadingMoreBrowse = false, browseItems = (it.browseItems + safeOut).distinctBy { i -> i.id }, hasMoreBrowse = !exhausted)
                }
            } catch (_: Exception) {
                _state.update { it.copy(isLoadingMoreBrowse = false) }
            }
        }
    }

    fun onFilterChange(filter: SearchFilter) {
        _state.update { it.copy(filter = filter) }
        if (_state.value.query.isNotBlank()) {
            // This re-runs the search directly, because the debounced flow would drop a query that
            // has not changed.
            viewModelScope.launch { performSearch(_state.value.query) }
        }
    }

    fun onQueryChange(query: String) {
        _state.update { it.copy(query = query) }
        _queryFlow.value = query
    }

    fun removeRecentSearch(query: String) {
        viewModelScope.launch {
            historyOwner()?.let { owner -> searchHistoryDao.delete(owner, query) }
            loadRecentSearches()
        }
    }
}

/*
 * Pages through one addon catalog for a "see all" screen and publishes the growing list as a
 * SeeAllUiState flow. init stores the catalog parameters, resets paging and starts the first load,
 * and loadMore starts further loads while the state allows them. Each load fetches one page, with
 * series fetched over HTTP and parsed here and other types fetched through CatalogRepository. It
 * then maps the page to ContentItem, drops items that fail the kids check for a kids profile,
 * removes ids already shown and merges the rest into state. currentSkip, seenRawIds and
 * emptyVisiblePages carry paging progress between loads, and only init resets them.
 */
package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.util.AppStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

class SeeAllViewModel(
    private val appContext: Context,
    private val catalogRepository: CatalogRepository,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
    private val contentRatingRepository: ContentRatingRepository,
) : ViewModel() {
    /**
     * Only this class writes this backing state, and callers read it through state.
     */
    private val _state = MutableStateFlow(SeeAllUiState())
    val state: StateFlow<SeeAllUiState> = _state
    /**
     * Offset passed to the next fetch, advanced by the raw page size rather than by the number of
     * items shown.
     */
    private var currentSkip = 0
    /**
     * Finds the active profile by matching the stored id against the observed profile list;
     * because of filterNotNull, a read suspends until the id matches some profile.
     */
    private val activeProfile = appPreferences.activeProfileId
        .combine(watchProfileRepository.observeAll()) { id, list -> list.firstOrNull { it.id == id } }
        .filterNotNull()
    /**
     * Takes one snapshot of the active profile: a kids profile yields the band for its age, and
     * any other profile yields null, which turns filtering off.
     */
    private suspend fun activeKidsBand() = activeProfile.first().let { if (it.isKids) KidsBand.fromAge(it.kidsAge) else null }
    private var addonBase = ""
    private var type = "movie"
    private var catalogId = "top"
    private var genreFilter: String? = null
    private var initialized = false
    private var loadJob: kotlinx.coroutines.Job? = null
    // Track seen raw IDs so we only stop when the back end returns no more new content
    private val seenRawIds = HashSet<String>()
    /**
     * Number of consecutive pages that added no visible item; three in a row stop paging.
     */
    private var emptyVisiblePages = 0

    // Fetches series catalogs directly from the addon
    private suspend fun fetchSeriesDirect(skip: Int): List<com.norteren.doevstream.core.network.model.MetaPreview> =
        withContext(Dispatchers.IO) {
            // A failure while building the URL, making the call or parsing returns an empty list,
            // which load treats as a page with nothing new.
            try {
                val url = if (!genreFilter.isNullOrEmpty()) {
                    com.norteren.doevstream.core.network.api.buildGenreCatalogUrl(addonBase, "series", catalogId, genreFilter!!, skip)
                } else {
                    com.norteren.doevstream.core.network.api.buildCatalogUrl(addonBase, "series", catalogId, skip)
                }
                com.norteren.doevstream.core.network.SafeLog.d("SEEALL", "fetchSeriesDirect: $url")
                val req = Request.Builder().url(url).build()
                val response = okClient.newCall(req).execute()
                val body = response.body?.string()
                // A non-2xx code or a blank body yields an empty page instead of an error.
                if (response.isSuccessful && !body.isNullOrBlank()) {
                    parseCinemetaJson(body)
                } else {
                    com.norteren.doevstream.core.network.SafeLog.w("SEEALL", "fetchSeriesDirect HTTP ${response.code}")
                    emptyList()
                }
            } catch (e: Exception) {
                com.norteren.doevstream.core.network.SafeLog.e("SEEALL", "fetchSeriesDirect error: ${e.message}")
                emptyList()
            }
        }

    /**
     * Without a kids band, items pass through unchanged. Otherwise only ids starting with "tt" are
     * kept, all of them are checked concurrently, and those isKidSafe accepts remain in their
     * original order.
     */
    private suspend fun filterForKidsIfNeeded(items: List<ContentItem>): List<ContentItem> {
        val band = activeKidsBand() ?: return items
        return kotlinx.coroutines.coroutineScope {
            items.filter { it.id.startsWith("tt") }
                .map { item -> async { item to contentRatingRepository.isKidSafe(item.id, band) } }
                .awaitAll().filter { it.second }.map { it.first }
        }
    }

    /**
     * Created on the first series fetch and reused for later ones.
     */
    private val okClient by lazy { okhttp3.OkHttpClient() }

    /**
     * Runs one page fetch in viewModelScope and merges the result into state; loadJob keeps the
     * handle so init can cancel a load that belongs to an earlier catalog.
     */
    private fun load() {
        loadJob = viewModelScope.launch {
            try {
                // Captured before suspending, so the page offset and the replace-or-append choice
                // both use the same value.
                val skip = currentSkip
                com.norteren.doevstream.core.network.SafeLog.d("SEEALL", "load: type=$type catalogId=$catalogId skip=$skip")

                val raw = if (type == "series") {
                    fetchSeriesDirect(skip)
                } else if (!genreFilter.isNullOrEmpty()) {
                    catalogRepository.fetchGenreCatalog(addonBase, type, catalogId, genreFilter!!, skip)
                } else {
                    catalogRepository.fetchCatalog(addonBase, type, catalogId, skip = skip)
                }

        com.norteren.doevstream.core.network.SafeLog.d("SEEALL", "load: got ${raw.size} raw items at skip=$skip")

                // Track all raw IDs seen so far; pagination continues while the back end
                // returns IDs that were not seen before.
                val justFetchedIds = raw.map { it.id }.filter { seenRawIds.add(it) }

                val mapped = raw.map { it.toContentItem() }
                val filtered = filterForKidsIfNeeded(mapped)
                // Dedup runs against the items already visible, so an item from an earlier page is
                // not listed twice.
                val currentIds = _state.value.items.map { it.id }.toHashSet()
                val newItems = filtered.filterNot { it.id in currentIds }

                com.norteren.doevstream.core.network.SafeLog.d("SEEALL", "load: ${newItems.size} new items after dedup (${filtered.size - newItems.size} dupes)")

                // More pages while the back end returns unseen IDs and fewer than three
                // pages in a row added nothing visible.
                currentSkip = skip + raw.size
                // Example: pages adding 0, 0 and 0 visible items push the count to 1, 2 and 3, and
                // at 3 canLoadMore turns false even if the raw ids were new; any page that adds an
                // item resets the count to 0.
                emptyVisiblePages = if (newItems.isEmpty()) emptyVisiblePages + 1 else 0
                val canLoadMore = justFetchedIds.isNotEmpty() && emptyVisiblePages < 3

                // The first page replaces the list; later pages are combined with it.
                _state.update {
                    val finalItems = if (skip == 0) newItems
                                     else it.items + newItems
                    it.copy(items = finalItems, isLoading = false, isLoadingMore = false, canLoadMore = canLoadMore, error = null)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                com.norteren.doevstream.core.network.SafeLog.e("SEEALL", "load failed: ${e.message}")
                // An error message appears only when the list is empty; with earlier pages shown,
                // the failure just clears the loading flags and leaves canLoadMore as it was.
                _state.update { it.copy(isLoading = false, isLoadingMore = false,
                    error = if (it.items.isEmpty()) AppStrings.get(appContext, com.norteren.doevstream.core.ui.R.string.common_load_failed) else null) }
            }
        }
    }

    /**
     * Expects an object with a "metas" array. Entries without id or name are skipped, blank
     * optional strings become null, and type defaults to "series". Malformed JSON yields an empty
     * list.
     */
    private fun parseCinemetaJson(json: String): List<com.norteren.doevstream.core.network.model.MetaPreview> {
        return try {
            val obj = org.json.JSONObject(json)
            val metas = obj.getJSONArray("metas")
            val result = mutableListOf<com.norteren.doevstream.core.network.model.MetaPreview>()
            for (i in 0 until metas.length()) {
                val m = metas.getJSONObject(i)
                val id = m.optString("id"); val name = m.optString("name")
                if (id.isBlank() || name.isBlank()) continue
                // Genres are read from "genres", falling back to "genre".
                val genresArr = m.optJSONArray("genres") ?: m.optJSONArray("genre")
                val genres = genresArr?.let { arr -> (0 until arr.length()).map { arr.getString(it) } }
                result.add(com.norteren.doevstream.core.network.model.MetaPreview(
                    id, m.optString("type").ifBlank { "series" }, name,
                    m.optString("poster").takeIf { it.isNotBlank() },
                    null,
                    m.optString("background").takeIf { it.isNotBlank() },
                    null,
                    m.optString("description").takeIf { it.isNotBlank() },
                    m.optString("releaseInfo").takeIf { it.isNotBlank() },
                    imdbRating = m.optString("imdbRating").takeIf { it.isNotBlank() },
                    genres = genres,
                    runtime = m.optString("runtime").takeIf { it.isNotBlank() },
                    trailer = m.optString("trailer").takeIf { it.isNotBlank() }
                ))
            }
            com.norteren.doevstream.core.network.SafeLog.d("SEEALL", "parseCinemetaJson: ${result.size} items")
            result
        } catch (e: Exception) {
            com.norteren.doevstream.core.network.SafeLog.e("SEEALL", "parseCinemetaJson error: ${e.message}")
            emptyList()
        }
    }

    /**
     * An empty genre filter becomes null both in the comparison and when stored, so "" and null
     * count as the same parameters.
     */
    fun init(addonBase: String, type: String, catalogId: String, genreFilter: String?) {
        // Skip re-initialization when called again with the same parameters, unless the last load
        // failed, so Retry loads again.
        if (initialized && _state.value.error == null &&
            this.addonBase == addonBase &&
            this.type == type &&
            this.catalogId == catalogId &&
            this.genreFilter == (if (genreFilter.isNullOrEmpty()) null else genreFilter)
        ) return

        this.addonBase = addonBase
        this.type = type
        this.catalogId = catalogId
        this.genreFilter = if (genreFilter.isNullOrEmpty()) null else genreFilter
        currentSkip = 0
        initialized = true
        // Reset paging state for the new catalog.
        seenRawIds.clear(); emptyVisiblePages = 0
        com.norteren.doevstream.core.network.SafeLog.d("SEEALL", "init: rowType=$type catalogId=$catalogId addonBase=$addonBase genreFilter=$genreFilter")
        // Cancelling first stops an older load from later merging its page into the freshly reset
        // state.
        loadJob?.cancel()
        // The new state has isLoading set to true, which also blocks loadMore until the first page
        // arrives.
        _state.value = SeeAllUiState(isLoading = true)
        load()
    }

    fun loadMore() {
        val s = _state.value
        // Prevents overlapping loads, loading past the end, and loading before init has set an
        // addon base.
        if (s.isLoading || s.isLoadingMore || !s.canLoadMore || addonBase.isEmpty()) return
        _state.update { it.copy(isLoadingMore = true) }
        load()
    }
}

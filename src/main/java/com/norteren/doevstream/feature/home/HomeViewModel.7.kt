package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.HttpStatusException
import unnamed.IdLookups

class HomeViewModel(
    private val traktService: TraktService,
    private val tmdbService: TmdbService,
) : ViewModel() {

    // ── Bulk progress cache ───────────────────────────────────────────────
    //
    // Cache is keyed by IMDB id and guarded by progressCacheMutex.

    private val progressCache      = mutableMapOf<String, CachedProgress>()
    private val progressCacheMutex = Mutex()
    /**
     * 30 min × 60 s × 1,000 ms = 1,800,000 ms.
     */
    private val progressCacheTtlMs = 30L * 60 * 1_000L

    /**
     * Starts at 0, so the first call's age is the current epoch time and a fetch always runs.
     */
    private var bulkProgressFetchedAt: Long = 0L
    private val bulkProgressMutex = kotlinx.coroutines.sync.Mutex()

    private var bulkProgressSucceeded: Boolean = false

    /**
     * Paginates GET /sync/progress/watched in pages of [BULK_PROGRESS_PAGE_SIZE] until an
     * empty or short page arrives and stores each show's progress in [progressCache].
     * Skipped while the last fetch is younger than [progressCacheTtlMs]; failures are logged.
     */
    private suspend fun ensureBulkProgressFresh() = bulkProgressMutex.withLock {
        // Holding bulkProgressMutex means concurrent callers wait and then see the new stamp
        // instead of fetching twice.
        val age = System.currentTimeMillis() - bulkProgressFetchedAt
        if (age < progressCacheTtlMs) {
            SafeLog.d("HomeViewModel", "bulkProgress: ${age}ms old — skipping /sync/progress/watched")
            return@withLock
        }
        var page = 1
        var totalShows = 0
        var failed: Throwable? = null
        try {
            while (true) {
                val results = traktService.getSyncProgressWatched(page, BULK_PROGRESS_PAGE_SIZE)
                // When the total is an exact multiple of 250, only an empty page ends the loop,
                // and the logged page count includes that empty page.
                if (results.isEmpty()) break
                // All entries from one page share this timestamp.
                val now = System.currentTimeMillis()
                progressCacheMutex.withLock {
                    results.forEach { item ->
                        val imdb = item.show.ids.imdb ?: return@forEach
                        progressCache[imdb] = CachedProgress(item.progress, now)
                    }
                }
                totalShows += results.size
                // A short page is the last one: 600 shows give pages of 250, 250 and 100, so the
                // loop stops after page 3 with no extra request.
                if (results.size < BULK_PROGRESS_PAGE_SIZE) break
                page++
            }
            SafeLog.d("HomeViewModel", "bulkProgress: fetched $totalShows shows across $page page(s)")
        } catch (e: Throwable) {
            failed = e
            SafeLog.w("HomeViewModel", "bulkProgress: /sync/progress/watched failed: ${e.message}")
        }
        // Only stamp fetchedAt when the request succeeded or was rate-limited (429),
        // so a rate-limited fetch waits out the full TTL; other failures retry on the next call.
        val isRateLimited = (failed as? HttpStatusException)?.code == 429
        // A 429 is stamped like a success, so the whole 30-minute TTL passes before the next call;
        // any other failure leaves the old stamp and the next call tries again.
        if (failed == null || isRateLimited) {
            bulkProgressFetchedAt = System.currentTimeMillis()
        }
        // Tracks the latest attempt only, so a 429 gives false here even though fetchedAt was
        // stamped.
        bulkProgressSucceeded = failed == null
    }

    companion object {
        private const val BULK_PROGRESS_PAGE_SIZE = 250
    }

    // ── Paginated-fetch helper ────────────────────────────────────────────────

    /**
     * Calls [fetch] for page 1, 2, ... until a page shorter than [pageSize] arrives
     * and returns all fetched items.
     */
    private suspend fun <T> fetchAllPages(
        pageSize: Int = 100,
        fetch: suspend (page: Int, perPage: Int) -> List<T>,
    ): List<T> {
        val all  = mutableListOf<T>()
        var page = 1
        while (true) {
            val batch = fetch(page, pageSize)
            all.addAll(batch)
            // An empty batch also ends the loop, so the result is empty when page 1 is empty.
            if (batch.size < pageSize) break
            page++
        }
        return all
    }

    // ── Kids title: Content filter ────────────────────────────────────

    /**
     * Builds the content list for a kids row: fetches two TMDB Discover pages,
     * drops items without a poster and duplicate ids, then converts the rest.
     */
    private suspend fun fetchKidsRow(
        spec: KidsRowSpec,
        band: KidsBand,
        idLookups: IdLookups,
    ): List<ContentItem> {
        val raw = mutableListOf<TmdbDiscoverItem>()
        // Only the first two Discover pages are read for each row.
        for (tmdbPage in 1..2) {
            val results = if (spec.type == "movie")
                tmdbService.discoverKidsMovies(
                    maxCert     = band.movieCertLte,
                    genres      = spec.genres,
                    page        = tmdbPage,
                ).results
            else
                tmdbService.discoverKidsShows(
                    genre = spec.genres ?: "",
                    page  = tmdbPage,
                ).results
            raw += results
        }
        // Drop items without a poster and duplicate ids
        val filtered = raw
            .filter { it.posterPath != null }
            .distinctBy { it.id }
        // distinctBy keeps the first item for each id, so page 1 wins over page 2.
        return coroutineScope { kidsRowPostProcess(filtered, idLookups, spec, this@HomeViewModel) }
    }

    /**
     * Keeps only the items whose rating is kid-safe for [band].
     */
    private suspend fun List<ContentItem>.filterKidSafeByRating(
        band: KidsBand,
    ): List<ContentItem> = coroutineScope {
        kidSafeFilter(this@filterKidSafeByRating, this@HomeViewModel, band)
    }

}

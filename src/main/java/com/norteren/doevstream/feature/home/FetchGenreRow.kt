/*
 * Produces one genre's home row from up to 20 top movies, storing them, and falls back to the
 * stored row when the fetch is empty or fails.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.SafeLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal suspend fun HomeViewModel.fetchGenreRow(base: String, genre: String): HomeContentRow? {
    return try {
        val items = catalogRepository.fetchGenreCatalog(base, "movie", "top", genre).take(20)
        // An empty result leaves the stored row untouched; null is returned if no row is stored.
        if (items.isEmpty()) {
            val cached = catalogRepository.getHomeRow(genreCacheKey(genre))
            return cached?.let {
                HomeContentRow(
                    title = genre, items = it, type = "movie", catalogId = "top",
                    addonBase = base, genreFilter = genre
                )
            }
        }
        val contentItems = items.map { it.toContentItem() }
        // withContext waits for the IO-dispatcher save to finish before the row is returned.
        withContext(Dispatchers.IO) { saveGenreRow(genre, contentItems) }
        HomeContentRow(
            title = genre, items = contentItems, type = "movie", catalogId = "top",
            addonBase = base, genreFilter = genre
        )
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being treated as a failed
        // fetch.
        throw e
    } catch (e: Exception) {
        SafeLog.e("HomeViewModel", "Genre '$genre' network fetch failed: ${e.message}")
        // A failing cache read yields null rather than escaping.
        runCatching {
            catalogRepository.getHomeRow(genreCacheKey(genre))?.let {
                HomeContentRow(
                    title = genre, items = it, type = "movie", catalogId = "top",
                    addonBase = base, genreFilter = genre
                )
            }
        }.getOrNull()
    }
}

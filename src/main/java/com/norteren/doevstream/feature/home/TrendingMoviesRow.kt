/*
 * Builds the Trending Movies row from the top movie catalog. It skips the fetch when the view
 * model already holds a row, and falls back to the last saved home_trending row when the fetch is
 * empty or fails. Only a fresh, non-empty result is cached in the view model and persisted.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.SafeLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun trendingMoviesRow(
    model: HomeViewModel,
    cinemetaBase: String,
): HomeContentRow? {
    model._cachedTrendingRow.value?.let { return it }
    return try {
        val metas = model.catalogRepository.fetchCatalog(
            addonBase = cinemetaBase,
            type = "movie",
            catalogId = "top",
            useCache = false,
        )
        // At most 20 metas are converted, so a 50-entry catalog yields 20 items.
        val items = metas.take(20).map { it.toContentItem() }
        if (items.isEmpty()) {
            val fallback = model.catalogRepository.getHomeRow("home_trending")
                ?: return null
            return HomeContentRow("Trending Movies", fallback, type = "movie", catalogId = "top", addonBase = cinemetaBase)
        }
        withContext(Dispatchers.IO) { model.saveTrendingRow(items) }
        HomeContentRow("Trending Movies", items, type = "movie", catalogId = "top", addonBase = cinemetaBase).also {
            model._cachedTrendingRow.value = it
        }
    } catch (ce: CancellationException) {
        // Cancellation must propagate instead of falling into the fallback path below.
        throw ce
    } catch (e: Exception) {
        SafeLog.e("HomeViewModel", "Trending Movies network fetch failed: ${e.message}")
        try {
            val fallback = model.catalogRepository.getHomeRow("home_trending")
            fallback?.let { HomeContentRow("Trending Movies", it, type = "movie", catalogId = "top", addonBase = cinemetaBase) }
        } catch (_: Throwable) { null }
    }
}

/*
 * Produces the Trending TV Shows home row and memoizes it in _cachedTrendingTvRow, so later calls
 * return the cached row without fetching. Popular series are fetched first and, when the list is
 * non-empty, saved on the IO dispatcher, cached and returned. An empty result or an exception
 * falls back to the catalog's home_trending_tv row, which is not stored in the cache.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.SafeLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.trendingTvRow(cinemetaBase: String): HomeContentRow? {
    _cachedTrendingTvRow.value?.let { return it }
    // CancellationException is rethrown below so a cancelled coroutine is not treated as a fetch
    // failure and sent to the fallback.
    try {
        val trendingItems = seriesRepository.getPopularSeries()
        if (trendingItems.isEmpty()) {
            val fallback = catalogRepository.getHomeRow("home_trending_tv")
            if (fallback != null) {
                return HomeContentRow(
                    title = "Trending TV Shows",
                    items = fallback,
                    type = "series",
                    catalogId = "top",
                    addonBase = cinemetaBase,
                )
            }
            // With an empty popular list and no catalog row, return null without trying the
            // catalog a second time below.
            return null
        }
        withContext(Dispatchers.IO) {
            saveTrendingTvRow(trendingItems)
        }
        val row = HomeContentRow(
            title = "Trending TV Shows",
            items = trendingItems,
            type = "series",
            catalogId = "top",
            addonBase = cinemetaBase,
        )
        _cachedTrendingTvRow.value = row
        SafeLog.d("HomeViewModel", "Trending TV Shows: ${trendingItems.size} items")
        return row
    } catch (e: CancellationException) { throw e } catch (t: Exception) {
        SafeLog.e("HomeViewModel", "Trending TV Shows fetch failed: ${t.message}")
    }
    // Fall back to the catalog row when the popular-series fetch fails
    return runCatching {
        catalogRepository.getHomeRow("home_trending_tv")?.let {
            HomeContentRow(
                title = "Trending TV Shows",
                items = it,
                type = "series",
                catalogId = "top",
                addonBase = cinemetaBase,
            )
        }
    }.getOrNull()
}

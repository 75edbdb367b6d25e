/*
 * Builds the home screen's Popular Series row. It first returns the row the view model already
 * holds, then tries fresh series data from the repository, then the row last saved under
 * home_series. Only a fresh, non-empty result is cached in the view model and saved for later
 * fallback reads.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.SafeLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun popularSeriesRow(
    model: HomeViewModel,
    cinemetaBase: String,
): HomeContentRow? {
    model._cachedSeriesRow.value?.let { return it }
    return try {
        val popular = model.seriesRepository.getPopularSeries()
        val newSeries = model.seriesRepository.getNewSeries()
        // New series come first, so distinctBy keeps that copy of any id also in the popular list.
        // For example, 25 new and 20 popular sharing 5 ids gives 40 items, trimmed to 30.
        val items = (newSeries + popular).distinctBy { it.id }.take(30)

        if (items.isEmpty()) {
            val fallback = model.catalogRepository.getHomeRow("home_series")
                ?: return null
            return HomeContentRow("Popular Series", fallback, type = "series", catalogId = "top", addonBase = cinemetaBase)
        }

        // Save to DB cache on the IO dispatcher
        withContext(Dispatchers.IO) { model.saveSeriesRow(items) }
        HomeContentRow("Popular Series", items, type = "series", catalogId = "top", addonBase = cinemetaBase).also {
            model._cachedSeriesRow.value = it
        }.also {
            SafeLog.d("HomeViewModel", "Popular Series: ${items.size} items via SeriesRepository")
        }
    } catch (ce: CancellationException) {
        // Rethrown so the catch-all below cannot swallow coroutine cancellation.
        throw ce
    } catch (e: Exception) {
        SafeLog.e("HomeViewModel", "Popular Series fetch failed: ${e.message}")
        // Any error while reading the fallback becomes null, so only cancellation escapes this
        // function.
        try {
            val fallback = model.catalogRepository.getHomeRow("home_series")
            fallback?.let { HomeContentRow("Popular Series", it, type = "series", catalogId = "top", addonBase = cinemetaBase) }
        } catch (_: Throwable) { null }
    }
}

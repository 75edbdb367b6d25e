/*
 * Fetches one page of series first aired up to the given date, restricted to a fixed genre filter,
 * and returns only the results.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.TmdbDiscoverItem

internal suspend fun MoviesShowsProviderViewModel.fetchNewShowsPage(
    today: String,
    page: Int,
    language: String
): List<TmdbDiscoverItem> =
    tmdbService.discoverNewSeries(
        firstAirDateLte = today,
        page = page, language = language,
        genres = "10762|10751"
    ).results

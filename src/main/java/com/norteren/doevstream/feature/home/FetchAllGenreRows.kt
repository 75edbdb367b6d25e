/*
 * Builds one row per genre in GENRES concurrently, dropping genres for which neither the fetch nor
 * the cache yields a row.
 */
package com.norteren.doevstream.feature.home

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun HomeViewModel.fetchAllGenreRows(base: String): List<HomeContentRow> = coroutineScope {
    GENRES.map { genre -> async { fetchGenreRow(base, genre) } }.awaitAll().filterNotNull()
}

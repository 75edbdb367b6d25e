package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.SafeLog

internal suspend fun HomeViewModel.loadGenreRows(cinemetaBase: String): List<HomeContentRow> {
    // Check in-memory cache
    val memCached = _cachedGenreRows.value
    // Once filled, the in-memory rows are reused and the network is not queried again.
    if (memCached.isNotEmpty()) return memCached

    // Fetch from network in parallel; each genre falls back to its cached row on failure.
    val rows = fetchAllGenreRows(cinemetaBase)

    // An empty result is not cached, so the next call retries the fetch.
    if (rows.isNotEmpty()) {
        _cachedGenreRows.value = rows
        SafeLog.d("HomeViewModel", "Genre rows: ${rows.size} fetched and cached")
    }
    return rows
}

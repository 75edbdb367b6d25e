package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import java.time.OffsetDateTime
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Semaphore

class HomeViewModel(
    private val catalogRepository: CatalogRepository,
    private val appPreferences: AppPreferences,
) : ViewModel() {

    private val _forceRefresh = MutableStateFlow(0)

    private val currentLanguage: StateFlow<String> = MutableStateFlow("")

    private val kidsFilter: StateFlow<KidsBand?> = _filterState

    private val _kidsRows = MutableStateFlow<List<HomeContentRow>>(emptyList())

    /**
     * Carga las filas kids para la franja de edad dada.
     * 1. Lee todas las filas desde Room y las expone en la UI de inmediato.
     * 2. Solo con force o si alguna fila falta o no está fresca hace los fetches
     *    de red (como mucho 10 a la vez, una fila por spec) y expone el resultado.
     */
    private suspend fun loadKidsRows(band: KidsBand, force: Boolean) {
        // 24 hours, the same span as CATALOG_REFRESH_INTERVAL_MS.
        val freshnessWindowMs = 86_400_000L
        val loadStarted = System.currentTimeMillis()

        // 1) Warm start: leer todo el Room de una (sin red).
        val cachedRows = ArrayList<HomeContentRow>()
        var allFresh = true
        for (spec in KIDS_ROW_SPECS) {
            val key = kidsRowCacheKey(spec, band)
            val row = catalogRepository.getHomeRow(key)
            if (row == null) {
                allFresh = false
                continue
            }
            // Rows are added in spec order, skipping specs that have no cached row.
            cachedRows.add(spec.toRow(row))
            val savedAt = catalogRepository.getHomeRowSavedAt(key) ?: 0L
            // A row with no saved time counts as saved at epoch 0, so it is always treated as
            // stale and forces a fetch.
            if (loadStarted - savedAt >= freshnessWindowMs) allFresh = false
        }
        if (cachedRows.isNotEmpty()) {
            _kidsRows.value = cachedRows
            launchLocalization(cachedRows.flatMap { it.items }, currentLanguage.value)
        }

        // 2) Red: solo con flag force o si alguna fila no está fresca.
        val shouldFetch = force || !allFresh || cachedRows.size < KIDS_ROW_SPECS.size
        if (!shouldFetch) {
            SafeLog.d("HomeViewModel", "Kids rows (band ${band.name}): ${cachedRows.size} rows from cache, fresh")
            return
        }

        // Limits concurrent row fetches to 10. The same permit pool is passed to every
        // fetchKidsRow call.
        val semaphore = Semaphore(10)
        // The scope waits for every fetch. If one throws, awaitAll rethrows and the sibling
        // fetches are cancelled, so nothing is published. Null results drop their row from the
        // list.
        val rows = coroutineScope {
            KIDS_ROW_SPECS.map { spec ->
                async {
                    fetchKidsRow(spec, band, semaphore, cachedRows)
                }
            }.awaitAll()
        }.filterNotNull()

        // If every fetch returns null, the cached rows published earlier stay on screen.
        if (rows.isNotEmpty()) {
            _kidsRows.value = rows
            launchLocalization(rows.flatMap { it.items }, currentLanguage.value)
            SafeLog.d("HomeViewModel", "Kids rows (band ${band.name}): ${rows.joinToString { "${it.title}=${it.items.size}" }}")
        }
    }

    private suspend fun maybeRefreshStaleCatalog() {
        val lastRefresh = appPreferences.lastCatalogRefreshAt.first()
        val elapsed = System.currentTimeMillis() - lastRefresh
        if (elapsed < CATALOG_REFRESH_INTERVAL_MS) {
            SafeLog.d("HomeViewModel", "Catalog refresh: cache is ${elapsed}ms old (< ${CATALOG_REFRESH_INTERVAL_MS}ms) — skipping")
            return
        }
        SafeLog.d("HomeViewModel", "Catalog refresh: cache is ${elapsed}ms old — triggering background refresh")
        // The timestamp is saved before the bump, so a second check that arrives right away skips
        // the refresh instead of triggering it again.
        appPreferences.setLastCatalogRefreshAt(System.currentTimeMillis())
        // Bumping the counter makes combine emit again with the same addons. collectLatest then
        // cancels any caching still in progress and starts over.
        _forceRefresh.value += 1
    }

    private suspend fun observeAddons() {
        combine(
            catalogRepository.getEnabledAddons(),
            _forceRefresh,
        ) { addons, _ -> addons }
            .collectLatest { addons -> cacheFeedsForVoice(addons) }
    }

    /**
     * Tries an offset date-time first, then a plain Instant. Null or unparseable input gives 0.
     */
    private fun parseIsoMs(iso: String?): Long {
        if (iso == null) return 0L
        return runCatching { OffsetDateTime.parse(iso).toInstant().toEpochMilli() }.getOrNull()
            ?: runCatching { java.time.Instant.parse(iso).toEpochMilli() }.getOrNull()
            ?: 0L
    }

    private fun parsePausedAt(pausedAt: String?): Long {
        // Null or unparseable input falls back to the current time. Parsing only accepts
        // millisecond UTC text such as 2020-01-01T00:00:00.000Z.
        if (pausedAt == null) return System.currentTimeMillis()
        return try {
            val formatter = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US)
            formatter.timeZone = java.util.TimeZone.getTimeZone("UTC")
            formatter.parse(pausedAt)?.time ?: System.currentTimeMillis()
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }

    // Re-applies the kids filter whenever the source or the filter changes and
    // publishes the filtered value when it differs from the last published one.
    private suspend fun <T> Flow<T>.publishKidsFiltered(
        publish: (T) -> Unit,
        filterForKids: suspend (T, KidsBand?) -> T,
    ) {
        // Starts as null, so the first filtered value is published unless it is itself null.
        var lastPublished: T? = null
        combine(this, kidsFilter) { value, band -> value to band }
            .collectLatest { (value, band) ->
                val filtered = filterForKids(value, band)
                // This equality check suppresses republishing when a filter change leaves the
                // result unchanged.
                if (filtered != lastPublished) {
                    lastPublished = filtered
                    publish(filtered)
                }
            }
    }

    private companion object {
        const val CATALOG_REFRESH_INTERVAL_MS = 86_400_000L // 24 hours
    }
}

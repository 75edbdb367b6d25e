package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.SafeLog
import kotlinx.coroutines.flow.update

/**
 * Handles one emission of the *observeAddons* flow: decide whether the change is a "full
 * refresh" (rebuild rows) or a "stream-only" change (skip), then invoke [buildRows].
 *
 * Logic:
 *  1. Build manifests and filter to catalog addons.
 *     Stream-only addons (no `catalog` in `resources`) are removed so they never trigger
 *     a full cache-clear + shelf refetch.
 *     Adult-flagged addons (`behaviorHints.adult == true`) are excluded from the rows.
 *  2. Compare the *catalog* id set with the previous emission.
 *  3. If `isForceRefresh` → always call `buildRows()`.
 *  4. If catalog IDs differ from previous → install or uninstall — rebuild.
 *  5. If catalog IDs are the same AND rows are already populated → stream-only change, skip.
 *  6. When skipping, clear the loading spinner so the shelves are visible immediately.
 */
internal suspend fun HomeViewModel.refreshAddonRows(ds: Pair<List<AddonEntity>, Int>) {
    val addons = ds.first
    val refreshVal = ds.second

    // An empty addon list returns early, leaving the stored refresh value, catalog IDs and loading
    // flag unchanged.
    if (addons.isEmpty()) return

    val catalogAddons = addons.filter { addon ->
        val m = catalogRepository.parseManifest(addon.manifestJson)
        // Only a resource starting with "catalog", in any case, counts as a catalog; a manifest
        // that fails to parse counts as stream-only.
        val isCatalog = m?.resources?.any { it.startsWith("catalog", ignoreCase = true) } == true
        val adult = m?.behaviorHints?.adult == true
        if (!isCatalog) {
            SafeLog.d("HomeViewModel", "Stream-only addon ignored: '${addon.name}' resources=${m?.resources}")
        }
        // Adult-flagged catalog addons are dropped here, so they are neither shown nor part of the
        // compared ID set.
        isCatalog && !adult
    }
    val catalogAddonIds = catalogAddons.map { it.id }.toSet()
    val isForceRefresh = refreshVal != lastProcessedRefresh

    // A rebuild also happens when no catalog IDs were recorded yet or no rows exist, so an empty
    // set or empty shelves never take the skip path.
    if (isForceRefresh || catalogAddonIds != lastCatalogAddonIds || lastCatalogAddonIds.isEmpty() || _allRows.value.isEmpty()) {
        lastProcessedRefresh = refreshVal
        lastCatalogAddonIds = catalogAddonIds
        // Invalidate in-memory row caches when new content was detected
        if (isForceRefresh && refreshVal > 0) {
            _cachedTrendingRow.value = null
            _cachedTrendingTvRow.value = null
            _cachedSeriesRow.value = null
            _cachedGenreRows.value = emptyList()
            SafeLog.d("HomeViewModel", "Force refresh — in-memory caches cleared, will re-fetch from network")
        }
        SafeLog.d(
            "HomeViewModel",
            "observeAddons: building home rows — catalogAddons=${catalogAddons.size} [${catalogAddons.joinToString { it.name }}], isForceRefresh=$isForceRefresh"
        )
        buildRows(catalogAddons)
    } else {
        SafeLog.d("HomeViewModel", "Stream-only addon change — skipping buildRows(). Catalog set: $catalogAddonIds")
        // The copy only happens while loading, so a state that is already idle is not replaced.
        _state.update { if (it.isLoading) it.copy(isLoading = false) else it }
    }
}

/*
 * Decides whether the Adult tab is shown and loads its rows from enabled addons whose manifest
 * carries the adult behavior hint. Tab visibility combines the enabled addon list, the show-adult
 * preference and whether the active profile is a Kids one. Row loading starts in init and reacts
 * only to the addon list and the preference. Both paths parse each addon's manifest and test the
 * adult hint, and the catalogRows extension turns one addon's catalogs into rows.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.feature.home.CatalogRepository
import com.norteren.doevstream.feature.home.HomeContentRow
import com.norteren.doevstream.feature.home.toContentItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AdultViewModel(
    private val catalogRepository: CatalogRepository,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
) : ViewModel() {

    /** True when the active profile is marked as a Kids profile. */
    val isKids: StateFlow<Boolean> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { id, profiles -> profiles.find { it.id == id }?.isKids ?: false }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /** True when at least one enabled addon declares adult content and user
     *  has opted in via preference. Kids profiles are silently excluded. */
    private val hasAdultAddon: Flow<Boolean> = combine(
        catalogRepository.enabledAddons,
        appPreferences.showAdultContent,
        isKids,
    ) { addons, showAdult, kids ->
        if (kids || !showAdult) return@combine false
        // A manifest that fails to parse, or has no behavior hints, counts as not adult; any stops
        // at the first addon that matches.
        addons.any { entity ->
            val manifest = catalogRepository.parseManifest(entity.manifestJson)
            manifest?.behaviorHints?.adult == true
        }
    }

    /** Drives the Adult tab visibility. Excluded for Kids profiles. */
    val showAdultTab: StateFlow<Boolean> = hasAdultAddon
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Starts empty and is replaced as a whole on each load, never edited in place.
     */
    private val _adultRows = MutableStateFlow<List<HomeContentRow>>(emptyList())
    val adultRows: StateFlow<List<HomeContentRow>> = _adultRows.asStateFlow()

    init {
        // Re-load rows whenever the addon list or the adult preference changes.
        viewModelScope.launch {
            // Emits once both sources have a value and again on each change; turning the
            // preference off passes an empty list, so the rows are cleared.
            combine(
                catalogRepository.enabledAddons,
                appPreferences.showAdultContent,
            ) { addons, showAdult ->
                if (showAdult) addons else emptyList()
            }.collect { adultAddons ->
                loadAdultRows(adultAddons)
            }
        }
    }

    /**
     * Rows are gathered in a local list and published in one assignment, so collectors never see a
     * partly built result; an empty addon list publishes an empty list.
     */
    private suspend fun loadAdultRows(addons: List<AddonEntity>) {
        val rows = mutableListOf<HomeContentRow>()
        for (addonEntity in addons) {
            val manifest = catalogRepository.parseManifest(addonEntity.manifestJson) ?: continue
            if (manifest.behaviorHints?.adult != true) continue
            rows += catalogRepository.catalogRows(addonEntity, manifest)
        }
        _adultRows.value = rows
    }
}

/** One row per catalog of [addonEntity] that has items; catalogs of a type [skip] names are left out. */
internal suspend fun CatalogRepository.catalogRows(addonEntity: AddonEntity, manifest: AddonManifest, skip: (String) -> Boolean = { false }): List<HomeContentRow> {
    val rows = mutableListOf<HomeContentRow>()
    // A manifestUrl of base/manifest.json gives base, the root for catalog requests; a URL without
    // that suffix is used unchanged.
    val baseUrl = addonEntity.manifestUrl.removeSuffix("/manifest.json")
    for (catalog in manifest.catalogs) {
        if (skip(catalog.type)) continue
        // A failed fetch drops only that catalog, and the remaining catalogs still load.
        try {
            val items = fetchCatalog(baseUrl, catalog.type, catalog.id)
                .map { it.toContentItem() }
            if (items.isNotEmpty()) {
                // Catalogs with no items get no row, and the title falls back to the addon name
                // when the catalog name is null or blank.
                rows += HomeContentRow(
                    title = catalog.name.orEmpty().ifBlank { addonEntity.name },
                    items = items,
                    type = catalog.type,
                    catalogId = catalog.id,
                    addonBase = baseUrl,
                )
            }
        } catch (_: Exception) {}
    }
    return rows
}

/*
 * Keeps addonRows in step with the enabled addons, the active profile id and the profile list,
 * rebuilding the rows whenever any of the three emits. A Kids profile turns the addon list empty
 * before loading, so it gets no rows. collectLatest cancels a load that is still suspended when
 * newer input arrives, and a cancelled load never reaches the single write at its end, so stale
 * rows are never published.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.feature.home.CatalogRepository
import com.norteren.doevstream.feature.home.HomeContentRow
import com.norteren.doevstream.feature.home.isLiveCatalog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * My Stuff tab: one row per catalog of the user's own addons. Cinemeta (the home rows), adult
 * addons (the Adult tab) and live catalogs (the Live TV tab) are left to their own places, and a
 * Kids profile gets no addon rows.
 */
@HiltViewModel
class MyStuffAddonsViewModel @Inject constructor(
    private val catalogRepository: CatalogRepository,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
) : ViewModel() {

    /**
     * Starts empty and holds that until the first load finishes.
     */
    private val _addonRows = MutableStateFlow<List<HomeContentRow>>(emptyList())
    val addonRows: StateFlow<List<HomeContentRow>> = _addonRows.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only once all three flows have emitted at least once. If no profile
            // matches the active id, the kids check is false and the addons are kept.
            combine(
                catalogRepository.enabledAddons,
                appPreferences.activeProfileId,
                watchProfileRepository.observeAll(),
            ) { addons, id, profiles ->
                if (profiles.find { it.id == id }?.isKids == true) emptyList() else addons
            }.collectLatest { addons -> loadAddonRows(addons) }
        }
    }

    /**
     * Rows are appended in addon order. An addon is skipped when its manifest URL contains
     * "cinemeta" in any letter case, when its manifest JSON does not parse to a manifest, or when
     * it is flagged adult. Live catalogs are dropped inside catalogRows through isLiveCatalog.
     */
    private suspend fun loadAddonRows(addons: List<AddonEntity>) {
        val rows = mutableListOf<HomeContentRow>()
        for (addon in addons) {
            if (addon.manifestUrl.lowercase().contains("cinemeta")) continue
            val manifest = catalogRepository.parseManifest(addon.manifestJson) ?: continue
            if (manifest.behaviorHints?.adult == true) continue
            rows += catalogRepository.catalogRows(addon, manifest, skip = ::isLiveCatalog)
        }
        // A single assignment publishes the whole list at once, so collectors never see it half
        // built.
        _addonRows.value = rows
    }
}

package com.norteren.doevstream.tablet.ui.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.feature.home.CatalogRepository
import com.norteren.doevstream.feature.home.HomeContentRow
import com.norteren.doevstream.feature.home.LiveChannelPlayability
import com.norteren.doevstream.feature.home.toContentItem
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Type values recognised as live TV: channel and tv.
 */
private val LIVE_TV_TYPES = listOf("channel", "tv")

/**
 * Live TV tab: the channel catalogs of the enabled addons. Each channel is probed through
 * [LiveChannelPlayability]; channels whose addon only offers an outside link are premium and keep
 * that link, which [premiumUnlockUrl] hands out instead of a stream.
 */
@HiltViewModel
class LiveTvViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val liveChannelPlayability: LiveChannelPlayability,
    private val catalogRepository: CatalogRepository,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
) : ViewModel() {

    /** True when at least one enabled addon has a live TV catalog; drives the Live TV tab. */
    val hasLiveTvAddon: StateFlow<Boolean> = catalogRepository.enabledAddons
        .map { addons -> addons.any { liveCatalogs(it).isNotEmpty() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _liveTvRows = MutableStateFlow<List<HomeContentRow>>(emptyList())
    val liveTvRows: StateFlow<List<HomeContentRow>> = _liveTvRows.asStateFlow()

    /** Channel id → outside link, for the channels that only play after a premium unlock. */
    @Volatile
    private var unlockUrls: Map<String, String> = emptyMap()

    init {
        // Rows are rebuilt whenever the addon list changes; a newer list cancels a running build.
        viewModelScope.launch {
            catalogRepository.enabledAddons.collectLatest { addons -> loadLiveRows(addons) }
        }
    }

    /** The unlock link of a premium channel, or null when the channel plays in the app. */
    fun premiumUnlockUrl(channelId: String): String? = unlockUrls[channelId]

    private fun liveCatalogs(addon: AddonEntity) =
        catalogRepository.parseManifest(addon.manifestJson)?.catalogs.orEmpty()
            .filter { it.type.lowercase() in LIVE_TV_TYPES }

    private suspend fun loadLiveRows(addons: List<AddonEntity>) {
        val rows = mutableListOf<HomeContentRow>()
        val urls = mutableMapOf<String, String>()
        for (addon in addons) {
            val baseUrl = addon.manifestUrl.removeSuffix("/manifest.json")
            for (catalog in liveCatalogs(addon)) {
                try {
                    val items = catalogRepository.fetchCatalog(baseUrl, catalog.type, catalog.id)
                        .map { it.toContentItem() }
                    if (items.isEmpty()) continue
                    val split = liveChannelPlayability.split(baseUrl, catalog.type, items)
                    urls += split.unlockUrls
                    // Playable channels come first; premium channels follow and open their link.
                    rows += HomeContentRow(
                        title = catalog.name.ifBlank { addon.name },
                        items = split.playable + split.premium,
                        type = catalog.type,
                        catalogId = catalog.id,
                        addonBase = baseUrl,
                        canLoadMore = false,
                    )
                } catch (_: Exception) {}
            }
        }
        unlockUrls = urls
        _liveTvRows.value = rows
    }
}

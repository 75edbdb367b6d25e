package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.TmdbDiscoverItem
import com.norteren.doevstream.core.network.model.TraktHistoryItem
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import java.time.Instant
import unnamed.SettingValue
import unnamed.SettingsMap
import unnamed.ViewModel

/**
 * Holds and exposes all home-screen UI state, content rows, and page data.
 */
class HomeViewModel(
    private val tmdbService: TmdbService,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val appPreferences: AppPreferences,
    private val networkMonitor: NetworkMonitor,
    private val traktSyncRepo: TraktLinkSyncRepository,
    private val profileManager: ProfileManager,
    private val deviceIdentity: com.norteren.doevstream.core.database.datastore.DeviceIdentity
) : ViewModel() {

    /** Exclusion time (ISO instant) per excluded show id. */
    private val excludedAtByShow = mutableMapOf<String, String>()

    /** Reads [key] from [settings] as an Int, or null when absent, not a primitive or not numeric. */
    private fun int(settings: SettingsMap, key: String): Int? =
        (settings[key] as? SettingValue)?.content?.toIntOrNull()



    // --------------------------------------------------------------------
    // §7  Continue Watching on-deck exclusion policy
    // --------------------------------------------------------------------


    // --------------------------------------------------------------------
    // §8  New release resolution
    // --------------------------------------------------------------------

}

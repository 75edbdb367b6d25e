/*
 * Drives the episode detail screen. init records which episode is shown and starts a single load.
 * That load first checks the episode against the active profile's kids restriction. It then seeds
 * the UI state with the caller's episode text, reads watch history, refreshes metadata from
 * Cinemeta in a side coroutine and queries every enabled addon for streams in parallel. All
 * results merge into one observed state, and toggleWatched uses the same "series:season:episode"
 * key that loadData reads from watch history.
 */
package com.norteren.doevstream.feature.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.buildStreamUrl
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.AppStrings
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class EpisodeDetailViewModel(
    private val appContext: Context,
    private val service: StremioAddonService,
    private val profileScopedAddons: ProfileScopedAddons,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val okClient: okhttp3.OkHttpClient,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
    private val contentRatingRepository: ContentRatingRepository
) : ViewModel() {

    /**
     * Only this class writes the state; the screen reads it through the read-only state view.
     */
    private val _state = MutableStateFlow(EpisodeDetailUiState())
    val state: StateFlow<EpisodeDetailUiState> = _state

    /**
     * Filled by init; before init they keep these defaults, so toggleWatched would use the key
     * ":0:0".
     */
    private var seriesId = ""
    private var seriesTitle = ""
    private var season = 0
    private var episode = 0
    private var poster: String? = null
    private var initialEpTitle = ""
    private var initialEpOverview: String? = null
    private var initialEpThumbnail: String? = null
    private var initialized = false

    /**
     * False when no stored profile matches the active id, including when the list is empty.
     * Profiles without the kids flag always pass. Kids profiles need the rating check for the band
     * that fromAge derives from kidsAge.
     */
    private suspend fun isAllowedForActiveProfile(): Boolean {
        val activeId = appPreferences.activeProfileId.first()
        val profile = watchProfileRepository.observeAll().first()
            .firstOrNull { it.id == activeId } ?: return false
        if (!profile.isKids) return true
        val band = com.norteren.doevstream.core.network.KidsBand.fromAge(profile.kidsAge)
        // Ids that don't start with "tt" are refused for kids profiles without asking the rating
        // repository.
        if (!seriesId.startsWith("tt")) {
            return false
        }
        return contentRatingRepository.isKidSafe(seriesId, band)
    }

    fun init(
        seriesId: String,
        seriesTitle: String,
        season: Int,
        episode: Int,
        poster: String?,
        episodeTitle: String = "",
        episodeOverview: String? = null,
        episodeThumbnail: String? = null
    ) {
        // A repeat call for the same series, season and episode does nothing, so re-entering the
        // screen does not refetch. A different episode starts a new load, and the earlier load is
        // not cancelled.
        if (initialized && this.seriesId == seriesId && this.season == season && this.episode == episode) return
        initialized = true
        this.seriesId = seriesId
        this.seriesTitle = seriesTitle
        this.season = season
        this.episode = episode
        this.poster = poster
        this.initialEpTitle = episodeTitle
        this.initialEpOverview = episodeOverview
        this.initialEpThumbnail = episodeThumbnail
        // Both init and the load run on the main-bound viewModelScope, so later calls that read
        // the fields see init's values.
        viewModelScope.launch { loadData() }
    }

    private suspend fun loadData() {
        // For example, series "tt123", season 2, episode 5 gives "tt123:2:5", which keys both the
        // stream request and the watch history row.
        val streamId = "$seriesId:$season:$episode"
        if (!isAllowedForActiveProfile()) {
            SafeLog.w("EPISODE_DETAIL", "Blocked for Kids profile: id=$seriesId")
            // A blocked episode shows no streams and no spinner, and skips metadata, history and
            // addon calls.
            _state.update { it.copy(kidsCheck = EpisodeKidsCheck.BLOCKED, streamGroups = emptyList(), isLoadingStreams = false) }
            return
        }
        _state.update { it.copy(kidsCheck = EpisodeKidsCheck.ALLOWED) }
        // The caller's values show right away; the Cinemeta result below may overwrite them later.
        _state.update { it.copy(isLoadingStreams = true, error = null, episodeTitle = initialEpTitle, episodeOverview = initialEpOverview, episodeThumbnail = initialEpThumbnail) }
        val watched = watchHistoryRepository.getById(streamId)
        _state.update { it.copy(isWatched = watched != null) }

        // Fetch episode metadata from Cinemeta to update title/overview/thumbnail
        viewModelScope.launch {
            try {
                val metaUrl = "https://v3-cinemeta.strem.io/meta/series/${seriesId}.json"
                // execute() blocks, so it runs on the IO dispatcher. A missing body gives null and
                // ends the fetch.
                val resp = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    okClient.newCall(okhttp3.Request.Builder().url(metaUrl).build()).execute().body?.string()
                }
                val json = resp ?: return@launch
                // A response without "meta" or "videos" ends the fetch quietly and leaves the
                // seeded values.
                val videos = org.json.JSONObject(json).optJSONObject("meta")?.optJSONArray("videos") ?: return@launch
                for (i in 0 until videos.length()) {
                    val v = videos.optJSONObject(i) ?: continue
                    // optInt returns 0 for a missing key, so an entry with no season or episode
                    // field can match season 0 or episode 0.
                    if (v.optInt("season") == season && v.optInt("episode") == episode) {
                        // Falls back from "title" to "name", then to a localized "episode N"
                        // string, so the title is never blank.
                        val title = v.optString("title").ifBlank { v.optString("name") }.ifBlank { AppStrings.get(appContext, R.string.episode_fallback, episode) }
                        val overview = v.optString("overview").ifBlank { null }
                        val thumbnail = v.optString("thumbnail").ifBlank { null }
                        // Blank overview or thumbnail keep what is already in state, but the title
                        // is always replaced.
                        _state.update { it.copy(episodeTitle = title, episodeOverview = overview ?: it.episodeOverview, episodeThumbnail = thumbnail ?: it.episodeThumbnail) }
                        return@launch
                    }
                }
            } catch (e: Exception) {
                // Network or JSON failures are only logged; the stream load below does not depend
                // on this coroutine.
                SafeLog.w("EPISODE_DETAIL", "Meta fetch: ${e.message}")
            }
        }

        try {
            val addons = profileScopedAddons.enabledForCurrentProfile()
            val addonBases = addons.map { Pair(it.name, it.manifestUrl.removeSuffix("/manifest.json")) }
            // coroutineScope waits for every addon request. Each failing request becomes null, so
            // one bad addon does not drop the others. Addons with no streams are left out, and the
            // groups keep the addon order.
            val groups = coroutineScope {
                addonBases.map { (addonName, base) ->
                    async {
                        try {
                            val url = buildStreamUrl(base, "series", streamId)
                            val streams = service.getStreams(url).streams
                            if (streams.isNotEmpty()) StreamGroup(addonName, streams) else null
                        } catch (e: Exception) { null }
                    }
                }.awaitAll().filterNotNull()
            }
            _state.update { it.copy(isLoadingStreams = false, streamGroups = groups) }
        } catch (e: Exception) {
            SafeLog.e("EPISODE_DETAIL", "loadData failed: ${e.message}")
            // Reached only for failures outside the per-addon catch, such as listing the enabled
            // addons.
            _state.update { it.copy(isLoadingStreams = false, error = e.message) }
        }
    }

    /**
     * The direction is chosen from the current state, so a second tap before the first write
     * finishes sees the old flag.
     */
    fun toggleWatched() {
        val id = "$seriesId:$season:$episode"
        viewModelScope.launch {
            if (!_state.value.isWatched) {
                // The row is keyed by the same id that loadData passes to getById.
                watchHistoryRepository.save(WatchHistoryEntity(
                    id = id,
                    type = "series",
                    name = seriesTitle,
                    poster = poster,
                    background = null,
                    season = season,
                    episode = episode
                ))
                _state.update { it.copy(isWatched = true) }
            } else {
                watchHistoryRepository.delete(id)
                _state.update { it.copy(isWatched = false) }
            }
        }
    }

}

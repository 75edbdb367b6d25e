package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.feature.settings.TraktRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TvDetailViewModel(
    private val authRepo: AuthRepository,
    private val traktRepository: TraktRepository,
    private val traktWatchedRepository: TraktWatchedRepository,
    private val appPreferences: AppPreferences,
) : ViewModel() {

    // ── UI State ──────────────────────────────────────────────────────────────

    private val _state = MutableStateFlow(TvDetailState())
    val state: StateFlow<TvDetailState> = _state.asStateFlow()

    private var contentId: String = ""

    data class AddonChip(
        val id: String,
        val name: String,
        val logo: String?,
        val manifestUrl: String,
        val isAdult: Boolean = false,
    )

    data class EpisodeKey(val season: Int, val episode: Int)

    fun toggleSeasonWatched(season: Int) {
        viewModelScope.launch {
            val imdbId = contentId
            // Only IMDb-style ids are synced. Until contentId is set it is empty, so the toggle
            // does nothing.
            if (!imdbId.startsWith("tt")) return@launch

            val userId = authRepo.getCurrentUserId() ?: return@launch
            val profileId = appPreferences.getActiveProfileId().first() ?: return@launch

            // Episode numbers come from the open episodes panel, so the toggle is a no-op while
            // any other panel is shown.
            val panel = _state.value.activePanel as? PanelContent.EpisodesPanel ?: return@launch
            val seasonEpisodes = panel.allVideos.filter { it.season == season }
            if (seasonEpisodes.isEmpty()) return@launch

            // If season is fully watched → unmark; otherwise → mark all
            val progress = _state.value.seasonProgress[season]
            // A season counts as fully watched only when a progress entry exists and watched
            // reaches total. A missing entry or 3 of 10 means the whole season gets marked, and 10
            // of 10 means it gets unmarked.
            val allWatched = progress != null && progress.watched >= progress.total
            val markWatched = !allWatched

            val epNumbers = seasonEpisodes.map { it.episode }
            // Every episode in the season shares one timestamp, in both the stored record and the
            // remote call.
            val watchedAt = isoNow()
            val episodeKeys = seasonEpisodes.map { EpisodeKey(it.season, it.episode) }
            val watchedKeys = _state.value.watchedEpisodes

            // Update local state immediately
            val nextWatched = if (markWatched) watchedKeys + episodeKeys else watchedKeys - episodeKeys.toSet()
            // Both the watched set and the per-season progress are written in one atomic update,
            // so the UI never renders a progress count that disagrees with the episode checkmarks.
            _state.update {
                it.copy(watchedEpisodes = nextWatched, seasonProgress = recomputeSeasonProgress(nextWatched))
            }

            // Local state is already updated before these calls, so a failure here leaves the UI
            // ahead of the stored and remote watched lists.
            if (!markWatched) {
                traktWatchedRepository.removeSeason(profileId, imdbId, season)
                traktRepository.unmarkSeasonWatched(imdbId, season, epNumbers)
            } else {
                traktWatchedRepository.addEpisodes(
                    userId = userId, profileId = profileId,
                    imdbId = imdbId, season = season,
                    episodeNumbers = epNumbers, watchedAt = watchedAt,
                )
                traktRepository.markSeasonWatched(imdbId, season, epNumbers, watchedAt)
            }
        }
    }
}

package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.feature.settings.TraktRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class TvDetailViewModel(
    private val myListRepository: MyListRepository,
    private val traktRepository: TraktRepository,
    private val traktWatchedRepository: TraktWatchedRepository,
    private val appPreferences: AppPreferences,
    private val authRepo: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(TvDetailState())
    val state: StateFlow<TvDetailState> = _state.asStateFlow()

    private var contentType: String = ""
    private var contentId: String = ""

    /**
     * Toggle watched state for an episode. Updates instantly in UI,
     * syncs to Supabase + Trakt in background.
     */
    fun toggleEpisodeWatched(ep: Episode) {
        viewModelScope.launch {
            val cId = contentId
            // Episode sync is skipped entirely for non-"tt" ids, so the UI set stays unchanged
            // too.
            if (!cId.startsWith("tt")) return@launch // IMDb ids only

            // Without a signed-in user or an active profile, nothing changes, not even the UI.
            val userId = authRepo.getCurrentUserId() ?: return@launch
            val profileId = appPreferences.activeProfileId.first() ?: return@launch
            val key = EpisodeKey(ep.season, ep.episode)
            // Membership is read from the current state, so a second tap before this coroutine
            // finishes may still see the old set and flip the same key again.
            val isCurrentlyWatched = key in _state.value.watchedEpisodes
            // One timestamp is taken up front so the Supabase and Trakt records carry the same
            // watched time.
            val watchedAt = isoNow()

            // 0. Compute the next watched set
            val newWatchedSet = if (isCurrentlyWatched) {
                _state.value.watchedEpisodes - key
            } else {
                _state.value.watchedEpisodes + key
            }

            // 1. Update UI immediately
            _state.update { current ->
                current.copy(
                    watchedEpisodes = newWatchedSet,
                    seasonProgress = recomputeSeasonProgress(newWatchedSet)
                )
            }

            // 2. Sync to Supabase + Trakt in background
            if (!isCurrentlyWatched) {
                traktWatchedRepository.addEpisode(userId, profileId, cId, ep.season, ep.episode, watchedAt)
                traktRepository.markEpisodeWatched(cId, ep.season, ep.episode, watchedAt)
            } else {
                traktWatchedRepository.removeEpisode(profileId, cId, ep.season, ep.episode)
                traktRepository.unmarkEpisodeWatched(cId, ep.season, ep.episode)
            }
        }
    }

    /**
     * Toggle "My List" membership for this title.
     * Syncs the change for the active profile when signed in.
     * Also syncs as watchlist to Trakt if connected.
     */
    fun toggleMyList(meta: MetaFull) {
        viewModelScope.launch {
            // A blank or null token counts as not connected to Trakt.
            val hasTrakt = appPreferences.activeTraktAccessToken.first().isNullOrBlank().not()
            val profileId = appPreferences.activeProfileId.first()
            // The branch follows the UI flag, not the repository, so the two must stay in step.
            val wasInList = _state.value.isInMyList
            
            if (!wasInList) {
                val entity = MyListEntity(
                    id = contentId,
                    type = contentType,
                    name = meta.name,
                    poster = meta.poster,
                    background = meta.background,
                    genres = meta.genres?.joinToString(","),
                    releaseYear = meta.year,
                )
                myListRepository.add(entity)
                // State is flipped only after the local add returns, unlike the episode toggle.
                _state.update { it.copy(isInMyList = true) }
                if (hasTrakt) traktRepository.addToWatchlist(contentType, contentId)
            } else {
                myListRepository.remove(contentId)
                _state.update { it.copy(isInMyList = false) }
                if (hasTrakt) traktRepository.removeFromWatchlist(contentType, contentId)
            }

            // Sync the change for the active profile
            if (authRepo.getCurrentUserId() != null && profileId != null) {
                if (wasInList) {
                    // Child launches let the profile sync run without delaying this coroutine's
                    // completion.
                    launch { removeMyListEntry(profileId) }
                } else {
                    launch { syncMyListEntry(profileId, meta) }
                }
            }
        }
    }

}

package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.UiText
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TvDetailViewModel(
    private val pinStore: PinPreferenceStore,
    private val repository: CinemaRepository,
    private val resumePositionDao: ResumePositionDao,
    private val episodeCompletionDao: EpisodeCompletionDao,
    private val datePrefs: DatePreferenceStore,
    private val profileManager: ProfileManager
) : ViewModel() {

    private val _state = MutableStateFlow(TvDetailState())
    /**
     * With one buffer slot, tryEmit succeeds without a collector waiting; a second toast emitted
     * before the first is taken is dropped.
     */
    private val _toastEvent = MutableSharedFlow<UiText>(extraBufferCapacity = 1)

    private var trailerExtractionJob: Job? = null
    private var candidateExtractionJob: Job? = null

    private val resumePositionResolver = ResumePositionResolver(resumePositionDao, profileManager)

    private val isKids = profileManager.isKids
    private val kidsBand = combine(profileManager.hasPin, profileManager.activeProfileMaxAge) { hasPin, targetAge ->
        val profileBand = CertificationUtils.bandFromAge(targetAge)
        // A profile with a PIN always gets the KIDS band, whatever its age limit.
        if (hasPin) KidsBand.KIDS else profileBand
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), KidsBand.KIDS)

    private var isAdultContent: Boolean = false

    fun setAdultMode(value: Boolean) {
        isAdultContent = value
    }

    fun openCredits(meta: MetaFull) {
        _state.update { it.copy(activePanel = PanelContent.CreditsPanel(meta)) }
    }

    fun openEpisodes(meta: MetaFull) {
        val allVideos = meta.videos ?: emptyList()

        // Kept so refreshWatched can still reload watched state after the episodes panel has been
        // replaced by another panel.
        cachedAllVideos = allVideos
        val seasons = allVideos.map { it.season }.distinct().sorted()
        // Season 1 is the fallback when the meta has no videos.
        val initialSeason = seasons.firstOrNull() ?: 1
        _state.update { it.copy(activePanel = PanelContent.EpisodesPanel(seasons, initialSeason, allVideos)) }
        viewModelScope.launch { loadWatchedState(allVideos) }
    }

    private var cachedAllVideos: List<Episode> = emptyList()


    fun openMoreLikeThis(meta: MetaFull) {
        _state.update { it.copy(activePanel = PanelContent.MoreLikeThis(null, true)) }
        viewModelScope.launch {
            val fetchedItems = fetchMoreLikeThis(meta)
            // isKids and kidsBand are read once when the fetch finishes, not when the panel
            // opened.
            val filteredItems = if (isKids.value) {
                filterKidSafeByRating(fetchedItems, kidsBand.value)
            } else {
                fetchedItems
            }
            _state.update { it.copy(activePanel = PanelContent.MoreLikeThis(filteredItems, false)) }
        }
    }

    fun playEpisodeViaFirstAddon(ep: Episode) {
        // Does nothing when no stream addon is listed; the panel opens in its loading state before
        // the streams arrive.
        val chip = _state.value.streamAddons.firstOrNull() ?: return
        _state.update {
            it.copy(activePanel = PanelContent.AddonStreams(chip.name, chip.logo, emptyList(), true, ep))
        }
        viewModelScope.launch {
            loadEpisodeViaFirstAddon(chip, ep)
        }
    }

    // Reloads the watched state for the open episodes panel, or for the last opened episode list.
    fun refreshWatched() {
        viewModelScope.launch {
            val panel = _state.value.activePanel as? PanelContent.EpisodesPanel
            val videos = panel?.allVideos ?: cachedAllVideos
            if (videos.isNotEmpty()) {
                loadWatchedState(videos)
            }
        }
    }

    // Collects trailer candidates (TMDB ones for IMDb ids first, then the meta's own YouTube ids)
    // and starts extracting the first one.
    fun resolveTrailerVideoId(meta: MetaFull) {
        // Cancels both extraction jobs before resetting, so a late result from the previous title
        // cannot write into the cleared trailer fields.
        trailerExtractionJob?.cancel()
        candidateExtractionJob?.cancel()
        _state.update {
            it.copy(
                trailerCandidates = emptyList(),
                trailerCandidateIndex = 0,
                trailerVideoId = null,
                trailerStreamUrl = null
            )
        }
        trailerExtractionJob = viewModelScope.launch {
            val ytIds = extractAllYtIds(meta)
            // Only ids starting with "tt" get a TMDB lookup; other ids rely on the YouTube ids
            // taken from the meta alone.
            val tmdbIds = if (meta.id.startsWith("tt")) fetchAllTmdbTrailerIds(meta) else emptyList()
            // TMDB ids go first, so the first extraction attempt prefers them; distinct() drops a
            // trailer found by both sources.
            val candidates = (tmdbIds + ytIds).distinct()
            if (candidates.isEmpty()) {
                // The toast appears only when a trailer was requested to show once ready; a silent
                // background resolve with no candidates leaves no message.
                if (_state.value.trailerShowWhenReady) {
                    _state.update { it.copy(trailerShowWhenReady = false) }
                    _toastEvent.tryEmit(UiText(R.string.toast_no_trailer))
                }
                return@launch
            }
            _state.update { it.copy(trailerCandidates = candidates, trailerCandidateIndex = 0) }
            extractCurrentCandidate()
        }
    }

    fun selectEpisode(ep: Episode?) {
        _state.update { it.copy(selectedEpisode = ep) }
        // Clearing the selection keeps the last resumePosition in state.
        if (ep != null) {
            viewModelScope.launch {
                val position = resumePositionResolver.resolve(ep.id)
                _state.update { it.copy(resumePosition = position) }
            }
        }
    }

    fun selectSeason(season: Int) {
        // Ignored unless the episodes panel is the active one.
        val panel = _state.value.activePanel as? PanelContent.EpisodesPanel ?: return
        _state.update { it.copy(activePanel = panel.copy(activeSeason = season)) }
    }

    fun selectStream(stream: StreamObject) {
        _state.update { it.copy(selectedStream = stream) }
    }

}

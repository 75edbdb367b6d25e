package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.h26

@HiltViewModel
class TvDetailViewModel @Inject constructor(
    private val watchHistoryRepository: WatchHistoryRepository,
    private val myListRepository: MyListRepository,
    private val profileScopedAddons: ProfileScopedAddons,
    private val resumePositionResolver: ResumePositionResolver,
    private val gson: Gson
) : ViewModel() {

    private var candidateExtractionJob: Job? = null
    private var trailerExtractionJob: Job? = null
    private var watchHistoryJob: Job? = null

    val autoplayPreviews: StateFlow<Boolean>

    private val _state = MutableStateFlow(TvDetailState())
    val state: StateFlow<TvDetailState> = _state.asStateFlow()

    val playEvent: h26
    val toastEvent: h26

    private var contentType: String = ""
    private var contentId: String = ""

    fun loadForContent(type: String, id: String) {
        contentType = type
        contentId = id
        // Clear per-content fields first, so providers, history and resume episode from the
        // previous title never show while the new loads run.
        _state.update {
            it.copy(
                watchProviders = emptyList(),
                watchProvidersLink = null,
                watchHistory = null,
                resumeEpisode = null,
            )
        }
        // Cancel the previous collector so history for an earlier id can't overwrite the state of
        // the content now being loaded.
        watchHistoryJob?.cancel()
        watchHistoryJob = viewModelScope.launch {
            // Følger historikken for indholdet, så tilstanden opdateres ved hver ændring.
            watchHistoryRepository.getByIdFlow(id).collect { entry ->
                _state.update { it.copy(watchHistory = entry) }
            }
        }

        viewModelScope.launch {
            // Begge opslag gentages, hvis tilstanden ændres undervejs i update.
            _state.update {
                it.copy(
                    watchPosition = resumePositionResolver.resolve(id, type == "movie"),
                    isInMyList = myListRepository.getById(id) != null
                )
            }
        }

        // Watch providers are only looked up for ids with the "tt" prefix. Other ids keep the
        // empty list set above.
        if (id.startsWith("tt")) {
            viewModelScope.launch {
                loadWatchProviders(id, type)
            }
        }
    }

    /**
     * Cancel and null both jobs, so a later launchTrailerFullscreen sees no active extraction and
     * starts a new one.
     */
    fun clearTrailerState() {
        trailerExtractionJob?.cancel()
        candidateExtractionJob?.cancel()
        trailerExtractionJob = null
        candidateExtractionJob = null
        _state.update {
            it.copy(
                trailerCandidates = emptyList(),
                trailerCandidateIndex = 0,
                trailerId = null,
                trailerStreamUrl = null,
                isTrailerFullscreen = false,
                pendingTrailerFullscreen = false
            )
        }
    }

    fun closePanel() {
        _state.update { it.copy(activePanelContent = null) }
    }

    fun dismissTrailerFullscreen() {
        _state.update {
            it.copy(
                isTrailerFullscreen = false,
                pendingTrailerFullscreen = false,
            )
        }
    }

    fun launchTrailerFullscreen(meta: MetaFull) {
        // Traileren har allerede en stream — gå direkte til fuldskærm.
        val existingStream = _state.value.trailerStreamUrl
        // A stream is already available, so go straight to fullscreen and drop any pending
        // request.
        if (existingStream != null) {
            _state.update { it.copy(isTrailerFullscreen = true, pendingTrailerFullscreen = false) }
            return
        }
        // Ingen stream endnu — markér fuldskærm som ventende og hent traileren, hvis det ikke allerede sker.
        _state.update { it.copy(pendingTrailerFullscreen = true) }
        // If an extraction is already running, don't start a second one. The pending flag set
        // above marks that fullscreen should follow once a stream arrives.
        if (trailerExtractionJob?.isActive == true) return
        resolveTrailerVideoId(meta)
    }

    /**
     * Clearing the stream URL means the next launchTrailerFullscreen resolves the trailer again
     * instead of reusing it.
     */
    fun onTrailerEnded() {
        _state.update {
            it.copy(
                trailerId = null,
                trailerStreamUrl = null
            )
        }
    }

    fun openAddonStreams(chip: AddonChip) {
        // Open the panel at once in a loading state. The loader fills in the streams afterwards.
        _state.update {
            it.copy(
                activePanelContent = PanelContent.AddonStreams(
                    addonName = chip.name,
                    addonLogo = chip.logo,
                    streams = emptyList(),
                    isLoading = true
                )
            )
        }
        viewModelScope.launch {
            openAddonStreamsLoader(chip, contentId)
        }
    }

    fun openAudioSubs() {
        _state.update {
            it.copy(
                activePanelContent = PanelContent.AudioSubs(
                    isLoading = true
                )
            )
        }
        viewModelScope.launch {
            // Only addons whose manifest lists a "subtitles" resource are queried. A manifest that
            // fails to parse counts as not offering subtitles, so one bad addon doesn't break the
            // panel.
            val subAddons = profileScopedAddons.enabledForCurrentProfile().filter {
                try { gson.fromJson(it.manifestJson, AddonManifest::class.java).resources.contains("subtitles") }
                catch (_: Exception) { false }
            }
            // Prefer the selected episode's id, so subtitles match the episode rather than the
            // whole series.
            val resolvedContentId = _state.value.selectedEpisode?.id ?: contentId
            val subtitleLangs = mutableSetOf<String>()

            if (subAddons.isNotEmpty()) {
                // coroutineScope waits for every loader started inside it, so subtitleLangs is
                // complete before the panel is built.
                coroutineScope {
                    openAudioSubsLoader(subAddons, resolvedContentId, subtitleLangs)
                }
            }

            // Tilknyt embedded subtitles fra den valgte stream
            _state.value.selectedStream?.subtitles?.forEach { subtitleLangs.add(langCodeToDisplay(it.lang)) }

            // Parse embedded audio-tracks fra den valgte streams navn, titel og filnavn
            val detectedAudioTracks = _state.value.selectedStream?.let { stream ->
                val text = listOfNotNull(stream.name, stream.title, stream.behaviorHints?.filename).joinToString(" ")
                // Name, title and filename are joined with spaces, skipping nulls. For example,
                // name "A" and filename "b.mkv" give "A b.mkv".
                parseAudioLanguages(text)
            } ?: emptyList()

            // Replacing the panel also resets isLoading. The subtitle names are deduplicated and
            // sorted for display.
            _state.update {
                it.copy(
                    activePanelContent = PanelContent.AudioSubs(
                        audioTracks = detectedAudioTracks,
                        subtitles = subtitleLangs.distinct().sorted(),
                        isLoading = false
                    )
                )
            }
        }
    }

}

package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.api.EpisodeHint
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.buildStreamUrl
import com.norteren.doevstream.core.network.api.fetchEpisodeHint
import com.norteren.doevstream.core.network.api.sanityRank
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.network.model.WatchProvider
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.supabase.TrailerFailureRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.UiText
import com.norteren.doevstream.feature.settings.TraktRepository
import com.norteren.doevstream.tablet.trailer.TrailerExtractor
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class TvDetailViewModel @Inject constructor(
    private val profileScopedAddons: ProfileScopedAddons,
    private val resumePositionResolver: ResumePositionResolver,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val myListRepository: MyListRepository,
    internal val service: StremioAddonService,
    internal val tmdbService: TmdbService,
    internal val gson: Gson,
    private val traktRepository: TraktRepository,
    private val traktWatchedRepository: TraktWatchedRepository,
    private val appPreferences: AppPreferences,
    private val trailerExtractor: TrailerExtractor,
    internal val myListSyncRepo: MyListSyncRepository,
    private val authRepo: AuthRepository,
    private val activeProfileLanguage: ActiveProfileLanguage,
    private val trailerFailureRepository: TrailerFailureRepository,
    private val watchProfileRepository: WatchProfileRepository,
    internal val contentRatingRepository: ContentRatingRepository,
) : ViewModel() {

    val autoplayPreviews: StateFlow<Boolean> = appPreferences.autoplayPreviews
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Om den aktiva profilen är en Kids-profil. */
    private val isKids: StateFlow<Boolean> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { activeId, profiles -> profiles.firstOrNull { it.id == activeId }?.isKids == true }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Den aktiva profilens Kids-band; A när profilen inte är en Kids-profil. */
    private val kidsBand: StateFlow<KidsBand> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { activeId, profiles ->
        val profile = profiles.firstOrNull { it.id == activeId }
        if (profile == null || !profile.isKids) KidsBand.A
        else KidsBand.fromStored(profile.band)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, KidsBand.A)

    private val _state = MutableStateFlow(TvDetailState())
    val state: StateFlow<TvDetailState> = _state

    private val _playEvent = MutableSharedFlow<StreamToPlay>(extraBufferCapacity = 1)
    val playEvent = _playEvent.asSharedFlow()

    // Toast-event till UI.
    private val _toastEvent = MutableSharedFlow<UiText>(extraBufferCapacity = 1)
    val toastEvent = _toastEvent.asSharedFlow()

    // Aktuell titel (typ och id).
    private var contentType: String = ""
    private var contentId: String = ""
    // Cache för watchProviders per contentId.
    private val providerCache = HashMap<String, List<WatchProvider>>()
    // TMDB-id intern cache.
    private val tmdbIdCache = HashMap<String, Int?>()
    // Cachad seriens allVideos.
    private var cachedAllVideos: List<Episode> = emptyList()

    // Candidate-extraction job.
    private var candidateExtractionJob: Job? = null

    // Trailer-extraction job.
    private var trailerExtractionJob: Job? = null

    // Vuxentitel: addons sorteras innan streams hämtas.
    private var isAdultContent: Boolean = false

    // Live-watch-history observer.
    private var watchHistoryJob: kotlinx.coroutines.Job? = null

    init {
        // Observera addons via aktiv profil.
        viewModelScope.launch {
            profileScopedAddons.enabledFlow().collect { addons ->
                _state.update { it.copy(
                    streamAddons = addons.map { a -> AddonChip(a.name, a.manifestUrl) }
                ) }
            }
        }
    }

    private fun autoLaunchInternal(
        type: String, videoId: String, title: String, poster: String,
        season: Int, episode: Int,
    ) {
        // Re-entry guard: while a lookup is running, further calls return at once, so two searches
        // never race to emit a play event. Every path below must clear the flag again.
        if (_state.value.isLoadingStream) return
        _state.update { it.copy(isLoadingStream = true) }
        viewModelScope.launch {
            // For adult titles the addons are tried in descending manifest URL order instead of
            // profile order. Otherwise the list order from the enabled addons flow is kept.
            val addons = _state.value.streamAddons.let { list ->
                if (isAdultContent) list.sortedByDescending { it.manifestUrl } else list
            }
            // The episode hint is only fetched for series; movies rank streams with a null hint.
            val hint: EpisodeHint? = if (type == "series") fetchEpisodeHint(service, videoId) else null
            // Prova en addon i taget; första spelbara stream startas.
            for (chip in addons) {
                // Failures are isolated per addon. A thrown error becomes null via runCatching,
                // and a timeout becomes null via withTimeoutOrNull, so one failing addon only
                // skips to the next.
                val streams = runCatching {
                    // Addon bases are stored as manifest URLs; the trailing "/manifest.json" is
                    // stripped to get the base the stream path is built on.
                    val streamUrl = buildStreamUrl(chip.manifestUrl.removeSuffix("/manifest.json"), type, videoId)
                    // Each addon gets at most 10 seconds, so with three unresponsive addons the
                    // whole search can take about 30 seconds.
                    withTimeoutOrNull(10_000L) { service.getStreams(streamUrl).streams }
                }.getOrNull()
                // Only streams with a direct url or a torrent infoHash can be played; the rest are
                // dropped. The lowest sanityRank is taken as best, and an empty list leaves best
                // null.
                val best: StreamObject? = streams
                    ?.filter { it.url != null || it.infoHash != null }
                    ?.sortedBy { sanityRank(it, videoId, title, hint) }
                    ?.firstOrNull()
                if (best != null) {
                    // The stream list and error are cleared and the loading flag is reset before
                    // the play event is sent, so the UI shows no stale picker.
                    _state.update {
                        it.copy(
                            streams = null,
                            streamError = null,
                            isLoadingStream = false,
                            selectedStream = best,
                        )
                    }
                    // With extraBufferCapacity 1, tryEmit does not suspend. If the buffer is
                    // already full, the event is dropped silently.
                    _playEvent.tryEmit(StreamToPlay(best.url, best.infoHash, title, poster, season, episode))
                    // Stops the search at the first hit, so the no-streams path below is never
                    // reached.
                    return@launch
                }
            }
            // Reached only when every addon failed, timed out or returned nothing playable,
            // including when the addon list is empty. The flag is reset so a new attempt can
            // start.
            _state.update { it.copy(isLoadingStream = false) }
            _toastEvent.tryEmit(UiText(R.string.toast_no_streams))
        }
    }
}

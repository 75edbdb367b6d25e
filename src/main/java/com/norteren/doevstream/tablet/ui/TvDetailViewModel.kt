/*
 * Drives the tablet title-detail screen. It holds one TvDetailState flow and two one-shot event
 * flows: play requests on playEvent and messages on toastEvent. Most public methods change state
 * right away, then launch a coroutine in viewModelScope. That coroutine calls the addon, TMDB,
 * watch-history, Trakt and list repositories and writes the result back through _state.update.
 * loadForContent must run first for a title, because it sets contentType and contentId, which the
 * toggles, subtitle lookup and trailer failure log read later. Trailers move through a candidate
 * list: resolveTrailerVideoId builds it, extractCurrentCandidate tries one entry, and
 * advanceTrailerCandidate steps forward after a failure.
 */
package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.os.Build
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.entity.WatchPositionEntity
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
import com.norteren.doevstream.core.network.ContentPolicy
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.network.model.WatchProvider
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.supabase.TrailerFailureRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.LanguageNames
import com.norteren.doevstream.core.ui.util.UiText
import com.norteren.doevstream.feature.settings.TraktRepository
import com.norteren.doevstream.tablet.trailer.ExtractResult
import com.norteren.doevstream.tablet.trailer.TrailerExtractor
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Built by Hilt. The internal members are visible across the whole module, not only inside this
 * class, so other code in the module can read and write them.
 */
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

    /**
     * SharingStarted.Eagerly starts collecting when the view model is built, so reads of .value
     * are current. The value is false until the preference first emits.
     */
    val autoplayPreviews: StateFlow<Boolean> = appPreferences.autoplayPreviews
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Om den aktiva profilen är en Kids-profil. */
    private val isKids: StateFlow<Boolean> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { activeId, profiles -> isKidsProfile(activeId, profiles) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Den aktiva profilens Kids-band; A när profilen inte är en Kids-profil. */
    private val kidsBand: StateFlow<KidsBand> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll(),
    ) { activeId, profiles ->
        val profile = profiles.firstOrNull { it.id == activeId }
        // A missing profile (an active id not in the list) or a non-Kids profile gives band A.
        // Only a Kids profile goes through kidsBandForProfile. Both this flow and isKids recombine
        // whenever the active id or the profile list emits.
        if (profile == null || !profile.isKids) KidsBand.A
        else kidsBandForProfile(activeId, profiles)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, KidsBand.A)

    /**
     * The single source of screen state. update{} is an atomic compare-and-set, so its lambda can
     * run more than once if another update lands at the same time.
     */
    internal val _state = MutableStateFlow(TvDetailState())
    /**
     * Exposes the same flow object under the read-only StateFlow type.
     */
    val state: StateFlow<TvDetailState> = _state

    /**
     * No replay, so a play event emitted while nothing collects is lost. The one buffered slot
     * lets tryEmit succeed while a collector is still busy with an earlier event. Under the
     * default suspend policy, a second pending event makes tryEmit return false.
     */
    private val _playEvent = MutableSharedFlow<StreamToPlay>(extraBufferCapacity = 1)
    val playEvent = _playEvent.asSharedFlow()

    // Toast-event till UI.
    val toastEvent get() = _toastEvent.asSharedFlow()

    // Aktuell titel (typ och id).
    internal var contentType: String = ""
    /**
     * Empty until loadForContent runs. Trakt, watched-state and provider work check that this
     * starts with "tt" and return early when it does not.
     */
    internal var contentId: String = ""
    // Cache för watchProviders per contentId.
    private val providerCache = HashMap<String, List<WatchProvider>>()
    // TMDB-id intern cache.
    private val tmdbIdCache = HashMap<String, Int>()
    // Cachad seriens allVideos.
    private var cachedAllVideos: List<Episode> = emptyList()

    // Candidate-extraction job.
    private var candidateExtractionJob: Job? = null

    // Trailer-extraction job.
    private var trailerExtractionJob: Job? = null

    // Vuxentitel: addons sorteras innan streams hämtas.
    private var isAdultContent: Boolean = false

    private var requestCounter = 0

    // The meta the menu last played or listed episodes of; names the episode picked for playback.
    private var playbackMeta: MetaFull? = null

    // Live-watch-history observer.
    private var watchHistoryJob: kotlinx.coroutines.Job? = null

    /**
     * Addon observation starts as soon as the view model exists and runs until viewModelScope is
     * cancelled.
     */
    init {
        // Observera addons via aktiv profil.
        viewModelScope.launch {
            // The collector receives both this view model and the launch scope. The collection
            // never completes by itself, so this coroutine lives as long as the view model.
            profileScopedAddons.enabledFlow().collect(StreamAddonCollector(this@TvDetailViewModel, this))
        }
    }

    /**
     * Searches the addons in streamAddons order, one at a time, and stops at the first addon that
     * returns a playable stream. It then records that stream as selectedStream and emits it on
     * playEvent. If every addon fails or returns nothing playable, it clears the loading flag and
     * shows the no-streams toast.
     */
    private fun autoLaunchInternal(
        type: String, videoId: String, title: String, poster: String?,
        season: Int, episode: Int,
    ) {
        // isLoadingStream works as a re-entry lock: a second launch request while a search is
        // running is ignored, not queued.
        if (_state.value.isLoadingStream) return
        _state.update { it.copy(isLoadingStream = true) }
        viewModelScope.launch {
            val addons = _state.value.streamAddons.let { list ->
                if (isAdultContent) list.sortedByDescending { it.manifestUrl } else list
            }
            // Only series fetch an episode hint; movies pass a null hint to the comparator.
            val hint: EpisodeHint? = if (type == "series") fetchEpisodeHint(service, videoId) else null
            // Prova en addon i taget; första spelbara stream startas.
            for (chip in addons) {
                // runCatching wraps both building the URL and the request, so an exception becomes
                // null and the loop moves to the next addon. The 10-second timeout also yields
                // null.
                val streams = runCatching {
                    // The stream URL is built from the addon base, meaning the manifest URL with a
                    // trailing "/manifest.json" removed. A URL without that suffix is used
                    // unchanged.
                    val streamUrl = buildStreamUrl(chip.manifestUrl.removeSuffix("/manifest.json"), type, videoId)
                    // The timeout applies per addon, so three unresponsive addons delay the
                    // no-streams toast by about 30 seconds.
                    withTimeoutOrNull(10_000L) { service.getStreams(streamUrl).streams }
                }.getOrNull()
                // Only streams with a direct url or a torrent infoHash can be played; the rest are
                // dropped. Streams that don't look mislabelled come first, and an empty list leaves
                // best null.
                val best: StreamObject? = streams
                    ?.filter { it.url != null || it.infoHash != null }
                    ?.sortedWith(AutoLaunchStreamComparator(videoId, title, hint))
                    ?.firstOrNull()
                // return@launch ends the whole search, not just this iteration. Later addons are
                // never queried, and the final reset and toast below are skipped because this
                // update already clears the loading flag.
                if (best != null) {
                    _state.update {
                        it.copy(
                            isLoadingStream = false,
                            selectedStream = best,
                        )
                    }
                    // The tryEmit result is not checked. If the event cannot be delivered, the
                    // stream is still recorded in selectedStream.
                    _playEvent.tryEmit(StreamToPlay(best.url, best.infoHash, title, poster, season, episode))
                    return@launch
                }
            }
            // Reached only when no addon produced a playable stream, including when streamAddons
            // is empty.
            _state.update { it.copy(isLoadingStream = false) }
            _toastEvent.tryEmit(UiText(R.string.toast_no_streams))
        }
    }

    /** Cinemeta genre/popular fallback. */
    private suspend fun cinemetaGenreFallback(meta: MetaFull): List<MetaPreview> {
        // Every type other than "series" is queried as a movie catalog.
        val type    = if (meta.type == "series") "series" else "movie"
        // Only the first genre is used, with spaces and ampersands escaped by hand. For example,
        // "Action & Adventure" becomes "Action%20%26%20Adventure". With no genres, the plain top
        // catalog is used.
        val genre   = meta.genres?.firstOrNull()?.replace(" ", "%20")?.replace("&", "%26")
        val url     = if (genre != null)
            "https://v3-cinemeta.strem.io/catalog/$type/top/genre=$genre.json"
        else
            "https://v3-cinemeta.strem.io/catalog/$type/top.json"
        return try {
            // Removes the title itself from its own recommendations and keeps at most 20 results.
            service.getCatalog(url).metas.filter { it.id != meta.id }.take(20)
        } catch (e: Exception) {
            // On any failure the caller gets an empty list, so the panel shows no items rather
            // than an error.
            SafeLog.w("MoreLikeThis", "Cinemeta fallback failed (url=$url): ${e.message}")
            emptyList()
        }
    }

    /** Collect all unique YouTube IDs from meta.trailerStreams[], meta.trailers[], and meta.trailer. */
    private fun extractAllYtIds(meta: MetaFull): List<String> {
        val ids = mutableListOf<String>()
        // trailerStreams come before trailers, and both come before meta.trailer. That order
        // becomes the order in which these ids are tried as candidates.
        val fromStreams = (meta.trailerStreams ?: emptyList()) + (meta.trailers ?: emptyList())
        for (stream in fromStreams) {
            // A non-blank ytId wins. Otherwise an 11-character source made of word characters and
            // hyphens is taken as an id as-is, and any other source is parsed as a YouTube URL. A
            // source that fails both checks is skipped.
            val id = stream.ytId?.takeIf { it.isNotBlank() }
                ?: stream.source?.let { src ->
                    if (src.matches(Regex("[\\w-]{11}"))) src else parseYtId(src)
                }
            if (id != null) ids.add(id)
        }
        meta.trailer?.let { t ->
            val id = if (t.matches(Regex("[\\w-]{11}"))) t else parseYtId(t)
            if (id != null) ids.add(id)
        }
        // distinct keeps the first occurrence, so the earlier source's position wins for
        // duplicates.
        return ids.distinct()
    }

    /** Try extracting audio/video URL for the candidate at [state.trailerCandidateIndex]. */
    private fun extractCurrentCandidate() {
        val s   = _state.value
        // Returns without doing anything when the index is past the end, for example after the
        // candidate list was cleared.
        val raw = s.trailerCandidates.getOrNull(s.trailerCandidateIndex) ?: return

        // Cancelling the previous extraction ensures only the newest candidate's result can write
        // the trailer URLs.
        candidateExtractionJob?.cancel()
        candidateExtractionJob = viewModelScope.launch {
            // A success fills both URLs and leaves the candidate index where it is. A failure
            // moves on to the next candidate.
            when (val result = trailerExtractor.extractStreamUrl(raw)) {
                is ExtractResult.Success -> {
                    _state.update {
                        it.copy(
                            trailerStreamUrl  = result.videoUrl,
                            trailerAudioUrl   = result.audioUrl,
                        )
                    }
                }
                is ExtractResult.Failure -> {
                    // Waits 500 ms before advancing. advanceTrailerCandidate calls back into this
                    // method, which cancels this very job and starts a new one. This job is
                    // already finishing by then, since nothing suspends after that call.
                    delay(500)
                    advanceTrailerCandidate()
                }
            }
        }
    }

    /**
     * Queries TMDB for ALL trailer YouTube IDs matching this item's IMDB ID.
     * Returns them filtered to YouTube trailers only.
     */
    private suspend fun fetchAllTmdbTrailerIds(meta: MetaFull): List<String> {
        return try {
            // The lookup sends the IMDb id to TMDB's external-id search.
            val tmdb      = tmdbService.findByExternalId(meta.id)
            val isSeries  = meta.type == "series"
            // Only the first TV or movie match is used. No match returns an empty list, so only
            // the meta's own ids remain as candidates.
            val tmdbId    = (if (isSeries) tmdb.tvResults.firstOrNull()?.id
                            else          tmdb.movieResults.firstOrNull()?.id)
                            ?: return emptyList()
            val videos    = if (isSeries) tmdbService.getTvVideos(tmdbId)
                            else          tmdbService.getMovieVideos(tmdbId)
            // Keeps YouTube videos of type Trailer only, ordered by the size field with the
            // largest first (a 1080 entry before a 720 one), and returns their YouTube keys.
            videos.results
                .filter { it.site == "YouTube" && it.type == "Trailer" }
                .sortedByDescending { it.size }
                .map { it.key }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Tries TMDB recommendations first and uses the Cinemeta catalog when that path yields nothing
     * or throws.
     */
    private suspend fun fetchMoreLikeThis(meta: MetaFull): List<MetaPreview> {
        // As in the Cinemeta fallback, any type other than "series" counts as a movie.
        val isMovie = meta.type != "series"

        // Approach 1: TMDB recommendations via IMDb ID lookup
        try {
            // Only IMDb-style ids can be resolved through TMDB; other ids go straight to the
            // Cinemeta fallback.
            if (meta.id.startsWith("tt")) {
                val findResult = tmdbService.findByExternalId(meta.id)
                val tmdbId = if (isMovie) {
                    findResult.movieResults.firstOrNull()?.id
                } else {
                    findResult.tvResults.firstOrNull()?.id
                }
                if (tmdbId == null) {
                    SafeLog.w("MoreLikeThis", "no TMDB match for imdbId=${meta.id}")
                } else {
                    val recResponse = if (isMovie) {
                        tmdbService.getMovieRecommendations(tmdbId)
                    } else {
                        tmdbService.getTvRecommendations(tmdbId)
                    }
                    // Drop adult titles unless allowed, then keep at most 20.
                    val source = recResponse.results
                        .filter { ContentPolicy.adultAllowed || !it.adult }
                        .take(20)
                    if (source.isEmpty()) {
                        SafeLog.d("MoreLikeThis", "TMDB recommendations empty: tmdbId=$tmdbId (${meta.name})")
                    } else {
                        // Parallel IMDb resolution; output order matches TMDB's `source`.
                        val mapped = reverseMapMoreLikeThis(source, isMovie, this, meta)
                        // An empty mapping does not end the search. For example, 20
                        // recommendations with none resolving to an IMDb id are logged, then the
                        // Cinemeta fallback runs.
                        if (mapped.isNotEmpty()) return mapped

                        SafeLog.d("MoreLikeThis", "0/${source.size} recommendations resolved to IMDb IDs for ${meta.id}")
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from any TMDB step are logged and also lead to the Cinemeta fallback.
            SafeLog.w("MoreLikeThis", "TMDB recommendations failed for ${meta.id}: ${e.message}")
        }

        // Approach 2: Cinemeta genre-based fallback
        return cinemetaGenreFallback(meta)
    }

    /**
     * Kids mode: keeps only the items whose rating fits the given band, checked in parallel.
     */
    private suspend fun filterKidSafeByRating(items: List<MetaPreview>, band: KidsBand): List<MetaPreview> =
        coroutineScope {
            // Starts one async check per item. Items without an IMDb id are dropped without a
            // lookup. takeIf turns a failed check into null, which filterNotNull removes. awaitAll
            // keeps the input order. Under coroutineScope, an exception in any check cancels the
            // others and is thrown from this function.
            items.map { item -> async { item.takeIf { it.id.startsWith("tt") && contentRatingRepository.isKidSafe(it.id, band) } } }
                .awaitAll()
                .filterNotNull()
        }

    /**
     * Produces an ISO-8601 instant in UTC (ending in Z), used as the watchedAt value sent to the
     * sync repositories.
     */
    private fun isoNow(): String = Instant.now().toString()

    /**
     * Accepts both three-letter and two-letter ISO 639 codes for the same language, so "swe" and
     * "sv" both resolve to Swedish.
     */
    internal fun langCodeToDisplay(lang: String): String {
        val map = mapOf(
            "eng" to "English", "en" to "English",
            "spa" to "Spanish", "es" to "Spanish",
            "fra" to "French", "fr" to "French",
            "deu" to "German", "de" to "German",
            "por" to "Portuguese", "pt" to "Portuguese",
            "ita" to "Italian", "it" to "Italian",
            "jpn" to "Japanese", "ja" to "Japanese",
            "kor" to "Korean", "ko" to "Korean",
            "zho" to "Chinese", "zh" to "Chinese",
            "ara" to "Arabic", "ar" to "Arabic",
            "rus" to "Russian", "ru" to "Russian",
            "hin" to "Hindi", "hi" to "Hindi",
            "nld" to "Dutch", "nl" to "Dutch",
            "swe" to "Swedish", "sv" to "Swedish",
            "nor" to "Norwegian", "nb" to "Norwegian",
            "dan" to "Danish", "da" to "Danish",
            "fin" to "Finnish", "fi" to "Finnish",
            "pol" to "Polish", "pl" to "Polish",
            "tur" to "Turkish", "tr" to "Turkish",
            "heb" to "Hebrew", "he" to "Hebrew",
            "tha" to "Thai", "th" to "Thai",
            "vie" to "Vietnamese", "vi" to "Vietnamese",
            "ind" to "Indonesian", "id" to "Indonesian",
            "ces" to "Czech", "cs" to "Czech",
            "hun" to "Hungarian", "hu" to "Hungarian",
            "ron" to "Romanian", "ro" to "Romanian",
            "bul" to "Bulgarian", "bg" to "Bulgarian",
            "hrv" to "Croatian", "hr" to "Croatian",
            "srp" to "Serbian", "sr" to "Serbian",
            "ukr" to "Ukrainian", "uk" to "Ukrainian",
            "fas" to "Persian", "fa" to "Persian",
        )
        // The lookup ignores case, so "ENG" matches "eng". An unknown code is returned uppercased;
        // for example, "xx" gives "XX".
        val englishName = map[lang.lowercase()] ?: return lang.uppercase()
        // The English name is passed through LanguageNames.ofEnglishName to get the display name.
        // The elvis operator falls back to the uppercased code.
        return LanguageNames.ofEnglishName(englishName) ?: lang.uppercase()
    }

    private suspend fun loadLocalizedText(tmdbId: Int, type: String) {
        // The profile language is read once, from the flow's current value, at the time of the
        // call.
        val language = activeProfileLanguage.currentTmdbLanguage.value
        try {
            if (type == "series") {
                val details = tmdbService.getTvDetails(tmdbId, language)
                val localizedTitle = details.name?.takeIf { it.isNotBlank() }
                val localizedOverview = details.overview?.takeIf { it.isNotBlank() }
                // Blank or missing fields are stored as null, which replaces any earlier localized
                // text for the title.
                _state.update { it.copy(localizedName = localizedTitle, localizedOverview = localizedOverview) }
            } else {
                val details = tmdbService.getMovieDetails(tmdbId, language)
                val localizedTitle = details.title?.takeIf { it.isNotBlank() }
                val localizedOverview = details.overview?.takeIf { it.isNotBlank() }
                _state.update { it.copy(localizedName = localizedTitle, localizedOverview = localizedOverview) }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // keep the current title and overview
        }
    }

    private suspend fun loadWatchProviders(imdbId: String, type: String) {
        // A TMDB id cached from an earlier call lets the localized text load without another
        // external-id lookup.
        val knownTmdbId = tmdbIdCache[imdbId]
        if (knownTmdbId != null) {
            loadLocalizedText(knownTmdbId, type)
        }

        // A provider list cached for this id is reused and ends the call with no network request.
        providerCache[imdbId]?.let { cached ->
            _state.update { it.copy(watchProviders = cached) }
            return
        }
        try {
            val found = tmdbService.findByExternalId(imdbId)
            val tmdbId = if (type == "series") {
                found.tvResults.firstOrNull()?.id
            } else {
                found.movieResults.firstOrNull()?.id
            } ?: return
            tmdbIdCache[imdbId] = tmdbId

            loadLocalizedText(tmdbId, type)

            val providersResponse = if (type == "series") {
                tmdbService.getTvWatchProviders(tmdbId)
            } else {
                tmdbService.getMovieWatchProviders(tmdbId)
            }

            // Only the US region's provider lists are read.
            val us = providersResponse.results?.get("US")
            // Flatrate providers come first, then ad-supported, then free. Providers without a
            // logo are dropped, and distinctBy keeps each provider's first entry, so a service
            // listed under both flatrate and free appears once.
            val logos = buildList {
                us?.flatrate?.let { addAll(it) }
                us?.ads?.let { addAll(it) }
                us?.free?.let { addAll(it) }
            }
                .filter { it.logoPath != null }
                .distinctBy { it.providerId }
                .map { p ->
                    com.norteren.doevstream.core.network.model.WatchProvider(
                        name = p.providerName,
                        logoUrl = "https://image.tmdb.org/t/p/w92${p.logoPath}",
                    )
                }

            // An empty list is cached as well, so a title with no US providers is not looked up
            // again.
            providerCache[imdbId] = logos
            _state.update { it.copy(watchProviders = logos) }
        } catch (_: Exception) {
            // failures leave the watch providers unchanged
        }
    }

    /**
     * Rebuilds the watched-episode set and per-season counts from the active profile's stored
     * watched records for contentId.
     */
    private suspend fun loadWatchedState(allVideos: List<Episode>) {
        // Watched state exists only for titles with an IMDb id.
        if (!contentId.startsWith("tt")) return
        // With no active profile, the state is left unchanged.
        val profileId = appPreferences.activeProfileId.first() ?: return
        val watchedRefs = traktWatchedRepository.getForShow(profileId, contentId)
        // Records missing either a season or an episode number are dropped.
        val watchedEpisodes = watchedRefs
            .mapNotNull { ref -> ref.season?.let { s -> ref.episode?.let { e -> EpisodeKey(s, e) } } }
            .toSet()
        // Each season in allVideos gets a count. For example, a season with 10 episodes of which 3
        // are in the set gives SeasonProgress(3, 10). Watched records for episodes not in
        // allVideos stay in the set but count toward no season.
        val seasonProgress = allVideos.groupBy { it.season }.mapValues { (_, eps) ->
            val watched = eps.count { EpisodeKey(it.season, it.episode) in watchedEpisodes }
            SeasonProgress(watched = watched, total = eps.size)
        }
        // Both fields are replaced wholesale, so local toggles made since the last load are
        // overwritten by the stored records.
        _state.update { it.copy(watchedEpisodes = watchedEpisodes, seasonProgress = seasonProgress) }
    }

    /**
     * tryEmit never fails on this flow. With a collector attached, a burst of three toasts keeps
     * the newest two. With no collector and no replay, toasts are dropped.
     */
    private val _toastEvent = MutableSharedFlow<UiText>(
        replay = 0,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Finds audio languages in two passes over the stream text: first short codes between
     * delimiters, then known language words.
     */
    private fun parseAudioLanguages(text: String): List<String> {
        // Blank text yields no languages.
        if (text.isBlank()) return emptyList()
        val lower = text.lowercase()
        val result = mutableListOf<String>()
        // Matches two or three letters wrapped in brackets, parentheses, commas, plus signs, pipes
        // or slashes. For example, "(ita)" goes through langCodeToDisplay as "ita" and yields
        // Italian. The match runs on the original text, and langCodeToDisplay handles case.
        Regex("[\\[\\(,+|/]([a-zA-Z]{2,3})[\\]\\),+|/]").findAll(text).forEach { m ->
            langCodeToDisplay(m.groupValues[1]).let { if (it !in result) result.add(it) }
        }
        listOf(
            "english" to "English", "spanish" to "Spanish", "español" to "Spanish",
            "french" to "French", "français" to "French", "german" to "German", "deutsch" to "German",
            "portuguese" to "Portuguese", "português" to "Portuguese", "italian" to "Italian", "italiano" to "Italian",
            "japanese" to "Japanese", "korean" to "Korean", "chinese" to "Chinese", "mandarin" to "Chinese",
            "arabic" to "Arabic", "russian" to "Russian", "hindi" to "Hindi", "dutch" to "Dutch",
            "swedish" to "Swedish", "norwegian" to "Norwegian", "danish" to "Danish", "finnish" to "Finnish",
            "polish" to "Polish", "turkish" to "Turkish", "hebrew" to "Hebrew", "thai" to "Thai",
            "vietnamese" to "Vietnamese", "indonesian" to "Indonesian", "czech" to "Czech", "hungarian" to "Hungarian",
            "romanian" to "Romanian", "bulgarian" to "Bulgarian", "croatian" to "Croatian", "serbian" to "Serbian",
            "ukrainian" to "Ukrainian", "persian" to "Persian", "dual audio" to "Dual Audio", "dual" to "Dual Audio",
            "multi" to "Multi-Audio"
        ).forEach { (keyword, englishName) ->
            val fullName = LanguageNames.ofEnglishName(englishName)
            // Keywords match as substrings of the lowercased text, so "dual audio" adds Dual Audio
            // and the later "dual" entry is skipped as already present. Names already found in the
            // first pass are not repeated.
            if (keyword in lower && fullName !in result) result.add(fullName)
        }
        // Code matches come first in order of appearance, followed by keyword matches in list
        // order.
        return result
    }

    /**
     * Returns the 11-character id after "youtube.com/watch?v=" or "youtu.be/", or null for any
     * other form.
     */
    private fun parseYtId(url: String): String? =
        Regex("""(?:youtube\.com/watch\?v=|youtu\.be/)([\w-]{11})""").find(url)?.groupValues?.getOrNull(1)

    /**
     * Counts are taken from the open episodes panel only. With any other panel, or none, the
     * stored progress is returned unchanged, so a toggle made then leaves the counts as they were.
     */
    private fun recomputeSeasonProgress(watched: Set<EpisodeKey>): Map<Int, SeasonProgress> {
        val allVideos = (_state.value.activePanel as? PanelContent.EpisodesPanel)?.allVideos
            ?: return _state.value.seasonProgress
        return allVideos.groupBy { it.season }.mapValues { (_, eps) ->
            val w = eps.count { EpisodeKey(it.season, it.episode) in watched }
            SeasonProgress(watched = w, total = eps.size)
        }
    }

    /**
     * Moves to the next trailer candidate. When none are left, it resets the trailer state, tells
     * the user if they were waiting for or watching the trailer, and logs the failure.
     */
    fun advanceTrailerCandidate() {
        val st = _state.value
        val nextIdx = st.trailerCandidateIndex + 1
        if (nextIdx < st.trailerCandidates.size) {
            // The old URLs are cleared before the next extraction starts, so the player does not
            // keep the failed stream.
            _state.update { it.copy(trailerCandidateIndex = nextIdx, trailerStreamUrl = null, trailerAudioUrl = null) }
            extractCurrentCandidate()
        } else {
            // The failed id and visibility are read from the snapshot taken before the reset below
            // clears them.
            val failedYtId = st.trailerCandidates.getOrNull(st.trailerCandidateIndex)
            val wasVisible = st.trailerFullscreen || st.trailerShowWhenReady
            _state.update {
                it.copy(
                    trailerShowWhenReady = false,
                    trailerCandidates = emptyList(),
                    trailerCandidateIndex = 0,
                    trailerStreamUrl = null,
                    trailerAudioUrl = null
                )
            }
            // Only a trailer that was shown or awaited produces a toast; failures of a background
            // preview stay silent.
            if (wasVisible) _toastEvent.tryEmit(UiText(R.string.toast_no_trailer))
            // The failure log runs in its own coroutine. A failing profile lookup is turned into a
            // null profileId instead of stopping the log call.
            viewModelScope.launch {
                trailerFailureRepository.log(
                    appSource = "tv",
                    profileId = runCatching { appPreferences.activeProfileId.first() }.getOrNull(),
                    tmdbId = null,
                    imdbId = contentId.takeIf { it.startsWith("tt") },
                    youtubeId = failedYtId,
                    errorType = "ALL_CANDIDATES_FAILED",
                    errorDetail = null,
                    country = Locale.getDefault().country.takeIf { it.isNotBlank() },
                    appVersion = "1.0.0",
                    deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
                )
            }
        }
    }

    /**
     * The episode's own id is used as the video id for the stream request.
     */
    fun autoLaunchEpisode(ep: Episode, seriesTitle: String, poster: String?) {
        autoLaunchInternal("series", ep.id, seriesTitle, poster, ep.season, ep.episode)
    }

    fun autoLaunchStream(type: String, videoId: String, title: String, poster: String?, season: Int, episode: Int) {
        autoLaunchInternal(type, videoId, title, poster, season, episode)
    }

    /**
     * The menu's play entry: a movie plays itself, a series the episode its watch history points
     * at (S1E1 without history). The addons are searched as autoLaunchInternal does. The player
     * resumes from the saved position unless [startFromBeginning], which first resets the title's
     * saved progress to zero.
     */
    fun startPlayback(full: MetaFull, startFromBeginning: Boolean = false) {
        // Remembered so that selectEpisodeAndPlay can name and poster the episode it plays later.
        playbackMeta = full
        // The history entry is read before the coroutine starts, so the reset and episode choice
        // use the same snapshot.
        val wh = _state.value.watchHistory
        viewModelScope.launch {
            // The reset finishes before the stream search starts, because both run in order in
            // this coroutine.
            if (startFromBeginning && wh != null) watchHistoryRepository.updateProgress(wh.id, 0L)
            if (full.type == "series") {
                // A missing, zero or negative season or episode in the history falls back to 1.
                // For example, a history entry at season 0 plays S1.
                val s = wh?.season?.takeIf { it > 0 } ?: 1
                val e = wh?.episode?.takeIf { it > 0 } ?: 1
                // The episode's own video id is used when the meta lists it, else the id:season:episode form.
                val videoId = full.videos?.firstOrNull { it.season == s && it.episode == e }?.id ?: "${full.id}:$s:$e"
                autoLaunchInternal("series", videoId, full.name, full.poster, s, e)
            } else {
                // Movies pass season and episode 0.
                autoLaunchInternal(full.type, full.id, full.name, full.poster, 0, 0)
            }
        }
    }

    /** Selects [ep] and plays it; the title and poster come from the meta the page last acted on. */
    fun selectEpisodeAndPlay(ep: Episode, startFromBeginning: Boolean = false) {
        // selectEpisode also starts loading this episode's resume position in its own coroutine.
        selectEpisode(ep)
        val wh = _state.value.watchHistory
        viewModelScope.launch {
            if (startFromBeginning && wh != null) watchHistoryRepository.updateProgress(wh.id, 0L)
            // The title falls back from the remembered meta to the history entry, and then to an
            // empty string.
            autoLaunchEpisode(ep, playbackMeta?.name ?: wh?.name ?: "", playbackMeta?.poster ?: wh?.poster)
        }
    }

    /** The menu's trailer entry: fullscreen at once when a stream is ready, else once it resolves. */
    fun openTrailer(full: MetaFull) = launchTrailerFullscreen(full)

    /**
     * Kept so that refreshWatched has a list to use when the episodes panel is not open.
     */
    fun cacheEpisodeList(videos: List<Episode>) {
        cachedAllVideos = videos
        viewModelScope.launch { loadWatchedState(videos) }
    }

    fun clearSelectedEpisode() {
        _state.update {
            it.copy(
                selectedEpisode = null,
            )
        }
    }

    /**
     * Prepares the view model for a title: sets the ids that the toggles read, starts the history
     * observer, and loads the resume position, list membership and providers.
     */
    fun loadForContent(type: String, id: String) {
        contentType = type
        contentId = id
        // Only providers and history are cleared here; every other field keeps its value until its
        // own loader writes a new one.
        _state.update {
            it.copy(
                watchProviders = emptyList(),
                watchHistory = null,
            )
        }
        // Cancelling the previous observer stops the old title's history from overwriting the new
        // one.
        watchHistoryJob?.cancel()
        watchHistoryJob = viewModelScope.launch {
            // Følger historikken for indholdet, så tilstanden opdateres ved hver ændring.
            watchHistoryRepository.getByIdFlow(id).collect(WatchHistoryCollector<WatchHistoryEntity?>(this@TvDetailViewModel))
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

        // Providers and localized text are fetched only for IMDb ids.
        if (id.startsWith("tt")) {
            viewModelScope.launch {
                loadWatchProviders(id, type)
            }
        }
    }

    /**
     * Cancels both trailer jobs before clearing the fields, so a running extraction cannot refill
     * them. Setting the jobs to null makes launchTrailerFullscreen see no active resolution.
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
                trailerStreamUrl = null,
                trailerAudioUrl = null,
                trailerFullscreen = false,
                trailerShowWhenReady = false
            )
        }
    }

    fun closePanel() {
        _state.update { it.copy(activePanel = null) }
    }

    /**
     * The stream URLs are kept, so the next launchTrailerFullscreen goes straight back to
     * fullscreen without extracting again.
     */
    fun dismissTrailerFullscreen() {
        _state.update {
            it.copy(
                trailerFullscreen = false,
                trailerShowWhenReady = false,
            )
        }
    }

    fun launchTrailerFullscreen(meta: MetaFull) {
        // Traileren har allerede en stream — gå direkte til fuldskærm.
        val existingStream = _state.value.trailerStreamUrl
        if (existingStream != null) {
            _state.update { it.copy(trailerFullscreen = true, trailerShowWhenReady = false) }
            return
        }
        // Ingen stream endnu — markér fuldskærm som ventende og hent traileren, hvis det ikke allerede sker.
        _state.update { it.copy(trailerShowWhenReady = true) }
        // Only the candidate-collection job is checked. Once it has handed off to
        // candidateExtractionJob and finished, a new call restarts resolution from the first
        // candidate.
        if (trailerExtractionJob?.isActive == true) return
        resolveTrailerVideoId(meta)
    }

    /**
     * Only the URLs are cleared. The candidates, the index and the fullscreen flags stay as they
     * are.
     */
    fun onTrailerEnded() {
        _state.update {
            it.copy(
                trailerStreamUrl = null,
                trailerAudioUrl = null
            )
        }
    }

    /**
     * Shows the addon's stream panel in a loading state at once, then fills it in a coroutine.
     */
    fun selectStreamAddon(chip: AddonChip) {
        _state.update {
            it.copy(
                activePanel = PanelContent.AddonStreams(
                    addonName = chip.name,
                    addonLogo = chip.logo,
                    streams = emptyList(),
                    isLoading = true
                )
            )
        }
        viewModelScope.launch {
            openAddonStreamsLoader(chip)
        }
    }

    fun openAudioSubtitles() {
        _state.update {
            it.copy(
                activePanel = PanelContent.AudioSubs(
                    isLoading = true
                )
            )
        }
        viewModelScope.launch {
            // An addon qualifies when its manifest lists a "subtitles" resource. A manifest that
            // fails to parse excludes that addon.
            val subAddons = profileScopedAddons.enabledForCurrentProfile().filter {
                try { gson.fromJson(it.manifestJson, AddonManifest::class.java).resources.contains("subtitles") }
                catch (_: Exception) { false }
            }
            // A selected episode's id takes precedence over the title id when asking for
            // subtitles.
            val resolvedContentId = _state.value.selectedEpisode?.id ?: contentId
            val subtitleLangs = mutableSetOf<String>()

            if (subAddons.isNotEmpty()) {
                // coroutineScope returns only after every child coroutine started in it has
                // completed, so subtitleLangs is filled before it is read below.
                coroutineScope {
                    loadAudioSubtitles(this@TvDetailViewModel, subAddons, resolvedContentId, subtitleLangs)
                }
            }

            // Tilknyt embedded subtitles fra den valgte stream
            _state.value.selectedStream?.subtitles?.forEach { subtitleLangs.add(langCodeToDisplay(it.lang)) }

            // Parse embedded audio-tracks fra den valgte streams navn, titel og filnavn
            val detectedAudioTracks = _state.value.selectedStream?.let { stream ->
                val text = listOfNotNull(stream.name, stream.title, stream.behaviorHints?.filename).joinToString(" ")
                // Name, title and filename are joined with spaces, so a language named in any of
                // them is detected.
                parseAudioLanguages(text)
            } ?: emptyList()

            // Subtitle languages are sorted alphabetically; audio languages keep their detection
            // order.
            _state.update {
                it.copy(
                    activePanel = PanelContent.AudioSubs(
                        audioLanguages = detectedAudioTracks,
                        subtitleLanguages = subtitleLangs.distinct().sorted(),
                        isLoading = false
                    )
                )
            }
        }
    }

    /**
     * The flag only changes the addon order in autoLaunchInternal.
     */
    fun setAdultMode(value: Boolean) {
        isAdultContent = value
    }

    fun openMoreInfo(meta: MetaFull) {
        _state.update { it.copy(activePanel = PanelContent.CreditsPanel(meta)) }
    }

    fun openEpisodes(meta: MetaFull) {
        // Remembered so that a later selectEpisodeAndPlay takes the title and poster from this
        // meta.
        playbackMeta = meta
        val allVideos = meta.videos ?: emptyList()

        cachedAllVideos = allVideos
        // The lowest season number opens first, so [0, 1, 2] opens season 0. A title with no
        // videos opens season 1 with an empty list.
        val seasons = allVideos.map { it.season }.distinct().sorted()
        val initialSeason = seasons.firstOrNull() ?: 1
        _state.update { it.copy(activePanel = PanelContent.EpisodesPanel(seasons, initialSeason, allVideos)) }
        // The panel appears before its watched marks, which arrive when loadWatchedState finishes.
        viewModelScope.launch { loadWatchedState(allVideos) }
    }

    fun openMoreLikeThis(meta: MetaFull) {
        // The panel opens in a loading state while recommendations are fetched.
        _state.update { it.copy(activePanel = PanelContent.MoreLikeThis(emptyList(), true)) }
        viewModelScope.launch {
            val fetchedItems = fetchMoreLikeThis(meta)
            // Kids filtering uses the profile flags' values at the time the fetch completes.
            val filteredItems = if (isKids.value) {
                filterKidSafeByRating(fetchedItems, kidsBand.value)
            } else {
                fetchedItems
            }
            _state.update { it.copy(activePanel = PanelContent.MoreLikeThis(filteredItems, false)) }
        }
    }

    /**
     * Uses only the first addon in the list; with no addons the call does nothing.
     */
    fun playEpisodeViaFirstAddon(ep: Episode) {
        val chip = _state.value.streamAddons.firstOrNull() ?: return
        _state.update {
            // The panel carries the episode as currentEpisode, so its streams are tied to that
            // episode.
            it.copy(activePanel = PanelContent.AddonStreams(chip.name, chip.logo, emptyList(), true, ep))
        }
        viewModelScope.launch {
            playEpisodeViaFirstAddonStreams(chip, ep)
        }
    }

    // Reloads the watched state for the open episodes panel, or for the last opened episode list.
    fun refreshWatched() {
        viewModelScope.launch {
            val panel = _state.value.activePanel as? PanelContent.EpisodesPanel
            val videos = panel?.allVideos ?: cachedAllVideos
            // With no open panel and no cached list, nothing is reloaded.
            if (videos.isNotEmpty()) {
                loadWatchedState(videos)
            }
        }
    }

    // Collects trailer candidates (TMDB ones for IMDb ids first, then the meta's own YouTube ids)
    // and starts extracting the first one.
    fun resolveTrailerVideoId(meta: MetaFull) {
        trailerExtractionJob?.cancel()
        candidateExtractionJob?.cancel()
        _state.update {
            it.copy(
                trailerCandidates = emptyList(),
                trailerCandidateIndex = 0,
                trailerStreamUrl = null
            )
        }
        trailerExtractionJob = viewModelScope.launch {
            val ytIds = extractAllYtIds(meta)
            val tmdbIds = if (meta.id.startsWith("tt")) fetchAllTmdbTrailerIds(meta) else emptyList()
            // TMDB ids come first, and distinct removes repeats from the meta. For example, TMDB
            // [a, b] plus meta [b, c] gives [a, b, c].
            val candidates = (tmdbIds + ytIds).distinct()
            if (candidates.isEmpty()) {
                // The toast appears only when fullscreen was waiting for this trailer; a silent
                // preview attempt stays quiet.
                if (_state.value.trailerShowWhenReady) {
                    _state.update { it.copy(trailerShowWhenReady = false) }
                    _toastEvent.tryEmit(UiText(R.string.toast_no_trailer))
                }
                return@launch
            }
            _state.update { it.copy(trailerCandidates = candidates, trailerCandidateIndex = 0) }
            // Extraction starts at index 0, because the list was just replaced.
            extractCurrentCandidate()
        }
    }

    /**
     * Passing null only clears the selection; the previously loaded episode position remains in
     * state.
     */
    fun selectEpisode(ep: Episode?) {
        _state.update { it.copy(selectedEpisode = ep) }
        if (ep != null) {
            viewModelScope.launch {
                // The position is resolved with the episode's own id.
                val position = resumePositionResolver.resolve(ep.id)
                _state.update { it.copy(selectedEpisodePosition = position) }
            }
        }
    }

    /**
     * Does nothing unless the episodes panel is open.
     */
    fun selectSeason(season: Int) {
        val panel = _state.value.activePanel as? PanelContent.EpisodesPanel ?: return
        _state.update { it.copy(activePanel = panel.copy(selectedSeason = season)) }
    }

    fun selectStream(stream: StreamObject) {
        _state.update { it.copy(selectedStream = stream) }
    }

    /**
     * Toggle watched state for an episode. Updates instantly in UI,
     * syncs to Supabase + Trakt in background.
     */
    fun toggleEpisodeWatched(ep: Episode) {
        // Nothing happens, not even the UI change, without an IMDb id, a signed-in user and an
        // active profile.
        viewModelScope.launch {
            val cId = contentId
            if (!cId.startsWith("tt")) return@launch // IMDb ids only

            val userId = authRepo.getCurrentUserId() ?: return@launch
            val profileId = appPreferences.activeProfileId.first() ?: return@launch
            val key = EpisodeKey(ep.season, ep.episode)
            // Whether the episode is watched is read from the state before the change, so the
            // toggle direction follows what the UI showed.
            val isCurrentlyWatched = key in _state.value.watchedEpisodes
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
                // The stored record and the Trakt call run one after another in this coroutine,
                // after the UI has already changed.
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
            // Trakt counts as connected when the active access token is non-blank.
            val hasTrakt = appPreferences.activeTraktAccessToken.first().isNullOrBlank().not()
            val profileId = appPreferences.activeProfileId.first()
            // The direction of the toggle comes from the current state flag, not from a fresh
            // database read.
            val wasInList = _state.value.isInMyList
            
            if (!wasInList) {
                // The entry is keyed by contentId and contentType from loadForContent, not by
                // meta.id.
                val entity = MyListEntity(
                    id = contentId,
                    type = contentType,
                    name = meta.name,
                    poster = meta.poster,
                    background = meta.background,
                    genres = meta.genres?.joinToString(","),
                    year = meta.year,
                )
                myListRepository.add(entity)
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
                    // The profile sync runs as a child coroutine, so it does not hold up the rest
                    // of this coroutine.
                    launch { removeFromMyList(profileId) }
                } else {
                    launch { pushToMyList(profileId, meta) }
                }
            }
        }
    }

    /**
     * manifestUrl is the full manifest address; stream requests strip its "/manifest.json" suffix.
     */
    data class AddonChip(
        val id: String,
        val name: String,
        val logo: String?,
        val manifestUrl: String,
        val isAdult: Boolean = false,
    )

    /**
     * Data-class equality lets a set of these test whether a season and episode pair is watched.
     */
    data class EpisodeKey(val season: Int, val episode: Int)

    /**
     * Marks a whole season watched, or unmarks it when it is already fully watched. It needs the
     * episodes panel open, an IMDb id, a signed-in user and an active profile.
     */
    fun toggleSeasonWatched(season: Int) {
        viewModelScope.launch {
            val imdbId = contentId
            if (!imdbId.startsWith("tt")) return@launch

            val userId = authRepo.getCurrentUserId() ?: return@launch
            val profileId = appPreferences.activeProfileId.first() ?: return@launch

            val panel = _state.value.activePanel as? PanelContent.EpisodesPanel ?: return@launch
            val seasonEpisodes = panel.allVideos.filter { it.season == season }
            if (seasonEpisodes.isEmpty()) return@launch

            // If season is fully watched → unmark; otherwise → mark all
            val progress = _state.value.seasonProgress[season]
            // A season with no progress entry counts as not fully watched. For example, 10 of 10
            // unmarks the season, and 9 of 10 marks all 10 episodes.
            val allWatched = progress != null && progress.watched >= progress.total
            val markWatched = !allWatched

            val epNumbers = seasonEpisodes.map { it.episode }
            val watchedAt = isoNow()
            val episodeKeys = seasonEpisodes.map { EpisodeKey(it.season, it.episode) }
            val watchedKeys = _state.value.watchedEpisodes

            // Update local state immediately
            val nextWatched = if (markWatched) watchedKeys + episodeKeys else watchedKeys - episodeKeys.toSet()
            // Local state changes before any sync call, so the UI reflects the toggle at once.
            _state.update {
                it.copy(watchedEpisodes = nextWatched, seasonProgress = recomputeSeasonProgress(nextWatched))
            }

            if (!markWatched) {
                // Removal in the stored records is by season, while Trakt receives the episode
                // numbers taken from the panel.
                traktWatchedRepository.removeSeason(profileId, imdbId, season)
                traktRepository.unmarkSeasonWatched(imdbId, season, epNumbers)
            } else {
                // Marking sends every episode number from the panel with one shared watchedAt
                // time.
                traktWatchedRepository.addEpisodes(
                    userId = userId, profileId = profileId,
                    imdbId = imdbId, season = season,
                    episodes = epNumbers, watchedAt = watchedAt,
                )
                traktRepository.markSeasonWatched(imdbId, season, epNumbers, watchedAt)
            }
        }
    }

    /**
     * Built by autoLaunchInternal, whose filter makes url or infoHash non-null. Season and episode
     * are 0 for movies.
     */
    data class StreamToPlay(
        val url: String?,
        val infoHash: String?,
        val title: String,
        val poster: String?,
        val season: Int,
        val episode: Int
    )

    /** Content shown in the active panel */
    sealed class PanelContent {
        /** All episodes, with the list of seasons and the selected season */
        data class EpisodesPanel(
            val seasons: List<Int>,
            val selectedSeason: Int,
            val allVideos: List<com.norteren.doevstream.core.network.model.Episode>
        ) : PanelContent()

        /** Stream list for one addon */
        data class AddonStreams(
            val addonName: String,
            val addonLogo: String?,
            val streams: List<StreamObject>,
            val isLoading: Boolean = false,
            val currentEpisode: com.norteren.doevstream.core.network.model.Episode? = null
        ) : PanelContent()

        /** Audio and subtitle languages */
        data class AudioSubs(
            val audioLanguages: List<String> = emptyList(),
            val subtitleLanguages: List<String> = emptyList(),
            val isLoading: Boolean = false
        ) : PanelContent()

        /** "More like this" recommendations */
        data class MoreLikeThis(
            val items: List<com.norteren.doevstream.core.network.model.MetaPreview> = emptyList(),
            val isLoading: Boolean = false
        ) : PanelContent()

        /** Credits panel for the full metadata */
        data class CreditsPanel(
            val meta: com.norteren.doevstream.core.network.model.MetaFull
        ) : PanelContent()
    }

    /** Watched/total episode count for one season */
    data class SeasonProgress(val watched: Int, val total: Int)

    /**
     * trailerCandidateIndex points into trailerCandidates. trailerShowWhenReady means fullscreen
     * should open once a stream resolves, and trailerFullscreen means it is open now.
     */
    data class TvDetailState(
        val streamAddons: List<AddonChip> = emptyList(),
        val watchPosition: WatchPositionEntity? = null,
        val watchHistory: WatchHistoryEntity? = null,
        val isInMyList: Boolean = false,
        val activePanel: PanelContent? = null,
        val watchProviders: List<WatchProvider> = emptyList(),
        val selectedEpisode: Episode? = null,
        val selectedEpisodePosition: WatchPositionEntity? = null,
        val isLoadingStream: Boolean = false,
        val selectedStream: StreamObject? = null,
        val trailerCandidates: List<String> = emptyList(),
        val trailerCandidateIndex: Int = 0,
        val trailerStreamUrl: String? = null,
        val trailerAudioUrl: String? = null,
        val trailerFullscreen: Boolean = false,
        val trailerShowWhenReady: Boolean = false,
        val localizedName: String? = null,
        val localizedOverview: String? = null,
        val watchedEpisodes: Set<EpisodeKey> = emptySet(),
        val seasonProgress: Map<Int, SeasonProgress> = emptyMap(),
    ) {
        /**
         * Null when the list is empty or the index is past its end.
         */
        val trailerVideoId: String? get() = trailerCandidates.getOrNull(trailerCandidateIndex)
    }
}

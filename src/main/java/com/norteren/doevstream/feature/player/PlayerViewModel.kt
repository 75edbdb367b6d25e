/*
 * Plays one item at a time and follows it through failover, resume, progress saving, scrobbling
 * and the next episode. init fixes the item once and starts parallel jobs: one resolves the resume
 * position, one loads subtitles, one finds the next episode, and, when no url was given, one asks
 * the addons for a stream. The screen plays whatever arrives on nextCandidate or nextEpisodeEvent.
 * It reports back through onProgress, onPlayStateChanged, onStreamFailed and onPlaybackEnded. The
 * progress loop and the pause and end callbacks all funnel into saveProgress, which writes local
 * rows and, on some calls, pushes remotely and records watched marks. performAdvance swaps every
 * per-item field to the next episode in a fixed order, then restarts the loop.
 */
package com.norteren.doevstream.feature.player

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.norteren.doevstream.core.database.PlaybackSignals
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.entity.WatchPositionEntity
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.PreferredStreamSourceRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.api.buildMetaUrl
import com.norteren.doevstream.core.network.api.buildStreamUrl
import com.norteren.doevstream.core.network.api.buildSubtitleUrl
import com.norteren.doevstream.core.network.api.fetchEpisodeHint
import com.norteren.doevstream.core.network.api.streamLooksMislabeled
import com.norteren.doevstream.core.network.isLiveChannel
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.Subtitle
import com.norteren.doevstream.core.network.model.TraktEpisodePayload
import com.norteren.doevstream.core.network.model.TraktIds
import com.norteren.doevstream.core.network.model.TraktMoviePayload
import com.norteren.doevstream.core.network.model.TraktScrobbleRequest
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import com.norteren.doevstream.core.ui.R
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * State and side effects of the built-in player: the stream to play and its fallbacks, the resume
 * position, progress saved to local history and Supabase, Trakt scrobbles and the next episode.
 * The ExoPlayer itself lives in the screen; it reports positions and play state here.
 */
class PlayerViewModel(
    private val appContext: Context,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val watchPositionRepository: WatchPositionRepository,
    private val resumePositionResolver: ResumePositionResolver,
    private val traktService: TraktService,
    private val prefs: AppPreferences,
    private val profileScopedAddons: ProfileScopedAddons,
    private val stremioService: StremioAddonService,
    private val gson: Gson,
    private val progressSyncRepo: WatchProgressSyncRepository,
    private val authRepo: AuthRepository,
    private val traktWatchedRepository: TraktWatchedRepository,
    private val playbackSignals: PlaybackSignals,
    private val preferredSourceRepository: PreferredStreamSourceRepository,
) : ViewModel() {

    /**
     * HIDDEN is the only phase in which onProgress offers the next episode. SHOWING and ADVANCING
     * also block the offer from onPlaybackEnded. DISMISSED silences the early offer, but
     * onPlaybackEnded still shows it again. ADVANCING keeps performAdvance from running twice.
     */
    enum class UpNextPhase { HIDDEN, SHOWING, ADVANCING, DISMISSED }

    /**
     * Every change goes through update, so coroutines writing different fields at the same time do
     * not lose each other's changes.
     */
    internal val _state = MutableStateFlow(PlayerUiState())
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    /**
     * Item fields are set once by init. Only performAdvance changes them later, and only season,
     * episode and episodeTitle.
     */
    var type: String = ""
        private set
    var contentId: String = ""
        private set
    var title: String = ""
        private set
    var poster: String? = null
        private set
    var season: Int = 0
        private set
    var episode: Int = 0
        private set
    var episodeTitle: String? = null
        private set
    var launchSource: String? = null
        private set
    var contentSource: String = ""
        private set

    /** The stream the caller asked for; null when the player has to find one itself. */
    var initialStreamUrl: String? = null
        private set

    /** Profile active when the player opened; a switch to another profile closes the player. */
    internal var startProfileId: String? = null

    /**
     * Set to SHOWING by showUpNext and to DISMISSED by dismissUpNext or by an advance that finds
     * no stream. performAdvance sets it to ADVANCING and then back to HIDDEN.
     */
    internal var upNextPhase = UpNextPhase.HIDDEN

    /**
     * Stays null until init's first coroutine has read the profile and resolved the saved
     * position, so the screen can wait for a non-null value before seeking.
     */
    private val _resumePositionMs = MutableStateFlow<Long?>(null)
    /** Null until resolved; then the position to start at (0 to start from the beginning). */
    val resumePositionMs: StateFlow<Long?> = _resumePositionMs.asStateFlow()

    /**
     * Replaced as a whole by each loadSubtitles run; an addon that fails or times out adds
     * nothing, and all failing leaves an empty list.
     */
    private val _externalSubtitles = MutableStateFlow<List<Subtitle>>(emptyList())
    /** Subtitles offered by the profile's addons for the current item. */
    val externalSubtitles: StateFlow<List<Subtitle>> = _externalSubtitles.asStateFlow()

    /**
     * With no collector, a message is lost. With a slow collector, up to four messages wait;
     * beyond that, tryEmit returns false and the message is dropped.
     */
    private val _toastEvent = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val toastEvent: SharedFlow<String> = _toastEvent

    /**
     * Emitted with the suspending emit. Nothing is replayed, so a candidate emitted before the
     * screen collects is never seen.
     */
    private val _nextCandidate = MutableSharedFlow<StreamCandidate>(extraBufferCapacity = 1)
    /** The next stream to try after the current one failed. */
    val nextCandidate: SharedFlow<StreamCandidate> = _nextCandidate

    /**
     * Emitted once per successful performAdvance, after season, episode and the candidate fields
     * already point at the new episode.
     */
    private val _nextEpisodeEvent = MutableSharedFlow<NextEpisodeEvent>(extraBufferCapacity = 1)
    val nextEpisodeEvent: SharedFlow<NextEpisodeEvent> = _nextEpisodeEvent

    /** Emits once the active profile changes away from [startProfileId]. */
    val profileSwitched: Flow<Unit> =
        PlayerViewModelSpecialInlinedMap1(PlayerViewModelSpecialInlinedFilter1(prefs.activeProfileId.filterNotNull(), this))

    /**
     * Guards init so a recreated activity neither restarts jobs nor resets fields. onCleared
     * checks it too, so onPlayerClosed only follows an onPlayerOpened.
     */
    private var initialized = false
    /**
     * Null means not resolved yet, so the addons are queried at most once per item. performAdvance
     * replaces the list with the next episode's candidates.
     */
    private var candidates: List<StreamCandidate>? = null
    /**
     * Holds every url handed to the screen, the caller's own url included, so failover never
     * offers one twice. It is cleared only when advancing.
     */
    private val triedUrls = mutableSetOf<String>()
    /**
     * Stays null while the caller's own url plays. In that case onStreamSucceeded stores no
     * preferred source and saveProgress records initialStreamUrl.
     */
    private var currentCandidate: StreamCandidate? = null
    /**
     * Null until loadNextEpisode finds a following episode; while null, neither onProgress nor
     * onPlaybackEnded offers up-next.
     */
    private var nextEpisode: Episode? = null
    private var progressJob: Job? = null
    /**
     * -1 so the first save never matches. Example: two ticks at 125 000 ms while stalled write
     * locally only once.
     */
    private var lastSavedPositionMs = -1L

    /**
     * Decided by isLiveChannel from type and id. Live items skip resume, progress saving,
     * scrobbles and the placeholder check.
     */
    private val isLive: Boolean get() = isLiveChannel(type, contentId)

    /** "id:season:episode" for an episode, the bare id otherwise; history and positions share it. */
    private val positionKey: String
        get() = if (season > 0 && episode > 0) "$contentId:$season:$episode" else contentId

    /**
     * Differs from positionKey only in also requiring type series. Addon stream and subtitle
     * requests use it, e.g. id:2:5 for season 2 episode 5, else the bare id.
     */
    private val videoId: String
        get() = if (type == "series" && season > 0 && episode > 0) "$contentId:$season:$episode" else contentId

    /**
     * Order matters: all fields are set before any coroutine is launched, because every job reads
     * them. The initial url is marked tried first, so failover never offers it again.
     * startProfileId is read before the resume position in the same coroutine, so it is set by the
     * time resumePositionMs turns non-null.
     */
    fun init(
        type: String,
        contentId: String,
        title: String,
        poster: String?,
        streamUrl: String?,
        infoHash: String?,
        season: Int,
        episode: Int,
        launchSource: String?,
        contentSource: String,
    ) {
        // The activity calls this on every creation; a recreated activity keeps the running item.
        if (initialized) return
        initialized = true
        this.type = type
        this.contentId = contentId
        this.title = title
        this.poster = poster
        this.season = season
        this.episode = episode
        this.launchSource = launchSource
        this.contentSource = contentSource
        // A bare infoHash cannot be played without a torrent engine, so only a URL starts at once.
        this.initialStreamUrl = streamUrl?.takeIf { it.isNotBlank() }
        initialStreamUrl?.let { triedUrls.add(it) }
        playbackSignals.onPlayerOpened()
        playbackSignals.notifyPlaybackStarted(contentId)

        viewModelScope.launch {
            startProfileId = prefs.activeProfileId.firstOrNull()
            _resumePositionMs.value = resolveResumePosition()
        }
        viewModelScope.launch { init31() }
        viewModelScope.launch { loadSubtitles() }
        // Only series with a positive season look up a next episode; movies never offer up-next.
        if (type == "series" && season > 0) viewModelScope.launch { loadNextEpisode() }
        // Without a stream (a live channel opened from Home, or a torrent-only link) the addons
        // are asked for one, the preferred source first.
        if (initialStreamUrl == null) viewModelScope.launch { playNextCandidate(null) }
        // Starts even before any stream plays; its ticks save nothing until isPlaying and a
        // duration have been reported.
        startProgressSaving()
    }

    /**
     * Example: a saved 100 000 of 6 000 000 ms resumes at 100 000. 5 500 000 is past 5 400 000 (90
     * %) and starts at 0. 3 000 is under MIN_RESUME_MS and starts at 0. A resolver that throws
     * counts as no saved position.
     */
    private suspend fun resolveResumePosition(): Long {
        // Live channels always start at the live edge.
        if (isLive) return 0L
        val saved = runCatching { resumePositionResolver.resolve(positionKey) }.getOrNull() ?: return 0L
        // A position at the very start or past the watched threshold starts from the beginning.
        if (saved.positionMs < MIN_RESUME_MS) return 0L
        // An unknown duration of 0 skips the watched check, so the saved position is used as it
        // is.
        if (saved.durationMs > 0 && saved.positionMs >= saved.durationMs * WATCHED_FRACTION) return 0L
        return saved.positionMs
    }

    // ---- controls ----

    fun toggleControls() {
        _state.update { it.copy(showControls = !it.showControls) }
    }

    fun showControls() {
        _state.update { it.copy(showControls = true) }
    }

    fun hideControls() {
        _state.update { it.copy(showControls = false) }
    }

    fun onSubtitleSelected(label: String?) {
        _state.update { it.copy(subtitleTrack = label) }
    }

    fun onPipChanged(isPiP: Boolean) {
        _state.update { it.copy(isPiP = isPiP) }
    }

    /**
     * Primary then secondary, blanks dropped, so an empty list means no preference.
     */
    suspend fun preferredAudioLanguages(): List<String> =
        listOf(prefs.audioPreferredLanguage.first(), prefs.audioSecondaryLanguage.first()).filter { it.isNotBlank() }

    /**
     * A null primary subtitle language is turned into a blank and dropped.
     */
    suspend fun preferredSubtitleLanguages(): List<String> =
        listOf(prefs.subtitleLanguage.first() ?: "", prefs.subtitleSecondaryLanguage.first()).filter { it.isNotBlank() }

    /**
     * The preference is in seconds, e.g. 10 becomes 10 000 ms.
     */
    suspend fun seekStepMs(): Long = prefs.seekStepSeconds.first() * 1000L

    // ---- playback reports from the screen ----

    fun onBuffering(isBuffering: Boolean) {
        _state.update { it.copy(isBuffering = isBuffering) }
    }

    /**
     * The old flag is read before the update, so repeated reports of the same state neither
     * scrobble nor save twice. Starting play clears playbackEnded; pausing keeps it.
     */
    fun onPlayStateChanged(isPlaying: Boolean) {
        val was = _state.value.isPlaying
        _state.update { it.copy(isPlaying = isPlaying, playbackEnded = if (isPlaying) false else it.playbackEnded) }
        if (was == isPlaying) return
        if (isPlaying) {
            viewModelScope.launch { scrobbleStart() }
        } else {
            viewModelScope.launch { onPlayStateChanged21() }
            // A pause saves with a remote push, at the position last stored by onProgress.
            saveProgress(_state.value.currentPositionMs, _state.value.durationMs)
        }
    }

    /**
     * The position is stored on every report. The up-next check needs a known duration, a known
     * next episode and phase HIDDEN. The phase is checked again in the coroutine, because reading
     * the preference suspends and another report may have shown the offer meanwhile. Example:
     * popup 20 s, duration 1 500 000, position 1 482 000 leaves 18 000 ≤ 20 000, so the offer
     * shows.
     */
    fun onProgress(positionMs: Long, durationMs: Long) {
        _state.update { it.copy(currentPositionMs = positionMs, durationMs = durationMs) }
        if (durationMs <= 0 || nextEpisode == null || upNextPhase != UpNextPhase.HIDDEN) return
        viewModelScope.launch {
            val popupMs = prefs.nextPopupSeconds.first() * 1000L
            // A popup time of 0 turns the early offer off; the end of playback still offers it.
            if (popupMs > 0 && durationMs - positionMs <= popupMs && upNextPhase == UpNextPhase.HIDDEN) showUpNext()
        }
    }

    /**
     * Saves the duration as the position, so 100 % is past WATCHED_FRACTION and the item leaves
     * resume and history.
     */
    fun onPlaybackEnded() {
        _state.update { it.copy(isPlaying = false, playbackEnded = true, showControls = true) }
        saveProgress(_state.value.durationMs, _state.value.durationMs)
        if (nextEpisode != null && upNextPhase != UpNextPhase.SHOWING && upNextPhase != UpNextPhase.ADVANCING) {
            viewModelScope.launch { showUpNext() }
        }
    }

    /** The activity is leaving the foreground: save where playback stands and stop the scrobble. */
    fun onLifecyclePause(positionMs: Long, durationMs: Long) {
        // Uses the positions passed in by the caller rather than those held in state, and pushes
        // remotely.
        saveProgress(positionMs, durationMs)
        // NonCancellable detaches the coroutine from viewModelScope's job, so the pause is sent
        // even if the scope is cancelled as the screen closes.
        viewModelScope.launch(NonCancellable) { onLifecyclePause311() }
    }

    /** A clip of placeholder length ("not cached yet" videos some addons return) is no stream. */
    fun isPlaceholderStream(durationMs: Long): Boolean =
        !isLive && durationMs in 1 until PLACEHOLDER_MAX_MS

    /**
     * Clears any error message left by earlier failed candidates.
     */
    fun onStreamSucceeded() {
        _state.update { it.copy(error = null) }
        val candidate = currentCandidate ?: return
        // The addon whose stream played is tried first the next time this title is opened.
        viewModelScope.launch { preferredSourceRepository.set(contentId, candidate.addonId, candidate.addonName) }
    }

    /**
     * Each failure moves to the next untried url. The reason only matters once none remain: any
     * reason means the all-failed message.
     */
    fun onStreamFailed(why: String) {
        SafeLog.w("Failover", "stream failed: $why")
        viewModelScope.launch { playNextCandidate(why) }
    }

    /**
     * Candidates are resolved on the first call, from the current videoId and title. Only streams
     * with a url are offered; infoHash-only ones are skipped. Example: list [a, b] with a as the
     * initial url; the first failure offers b, the second shows all-failed.
     */
    private suspend fun playNextCandidate(why: String?) {
        val list = candidates ?: resolveStreamCandidates(videoId, title).also { candidates = it }
        val next = list.firstOrNull { it.url != null && it.url !in triedUrls }
        if (next == null) {
            // Nothing (more) to try: with no stream at all the sources are missing, else all failed.
            val noSources = why == null && list.none { it.url != null }
            _state.update {
                it.copy(error = appContext.getString(if (noSources) R.string.player_err_no_sources else R.string.player_err_all_failed))
            }
            _toastEvent.tryEmit(
                appContext.getString(if (noSources) R.string.player_err_no_sources_toast else R.string.player_err_all_failed_toast)
            )
            return
        }
        // Marked tried before emit, which can suspend, so a quick second failure cannot pick the
        // same url.
        triedUrls.add(next.url!!)
        currentCandidate = next
        SafeLog.d("Failover", "next candidate ${next.addonName}: ${next.label}")
        _nextCandidate.emit(next)
    }

    /**
     * Streams of every enabled addon for [id], playable ones only, the preferred source first and
     * mislabeled releases last.
     */
    private suspend fun resolveStreamCandidates(id: String, expectedTitle: String): List<StreamCandidate> {
        // All addons are queried in parallel. One that throws or exceeds STREAM_TIMEOUT_MS
        // contributes no streams, so a slow addon delays the result by at most 10 s but never
        // fails it.
        val addons = profileScopedAddons.enabledForCurrentProfile()
        // A failing lookup means no preferred source; the order then stays as the addons returned
        // it.
        val preferred = runCatching { preferredSourceRepository.get(contentId) }.getOrNull()
        // The episode hint is fetched only for series and is passed to streamLooksMislabeled.
        val hint = if (type == "series") fetchEpisodeHint(stremioService, id) else null
        val perAddon = coroutineScope {
            addons.map { addon ->
                async {
                    val streams = runCatching {
                        // The addon base is its manifest url without /manifest.json.
                        val url = buildStreamUrl(addon.manifestUrl.removeSuffix("/manifest.json"), type, id)
                        withTimeoutOrNull(STREAM_TIMEOUT_MS) { stremioService.getStreams(url).streams }
                    }.getOrNull() ?: emptyList()
                    // Streams with neither url nor infoHash are dropped. The label joins the name
                    // with the title, falling back to the description.
                    streams.filter { it.url != null || it.infoHash != null }.map { s ->
                        StreamCandidate(
                            url = s.url,
                            infoHash = s.infoHash,
                            addonId = addon.id,
                            addonName = addon.name,
                            label = listOfNotNull(s.name, s.title ?: s.description).joinToString(" "),
                            looksMislabeled = streamLooksMislabeled(s, id, expectedTitle, hint),
                        )
                    }
                }
            }.awaitAll()
        }
        // Stable sorts: the preferred addon's streams move up, then mislabeled ones move down.
        return perAddon.flatten()
            .sortedBy { if (preferred != null && it.addonId == preferred.addonId) 0 else 1 }
            .sortedWith(PlayerViewModelResolveStreamCandidatesSortedBy1())
    }

    /**
     * Only addons whose manifest lists a subtitles resource are asked; a manifest that fails to
     * parse counts as not listing it. It reads videoId at call time, which is why performAdvance
     * sets season and episode first.
     */
    private suspend fun loadSubtitles() {
        val addons = profileScopedAddons.enabledForCurrentProfile().filter {
            runCatching { gson.fromJson(it.manifestJson, AddonManifest::class.java).resources.contains("subtitles") }
                .getOrDefault(false)
        }
        val subs = coroutineScope {
            addons.map { addon ->
                async {
                    runCatching {
                        val url = buildSubtitleUrl(addon.manifestUrl.removeSuffix("/manifest.json"), type, videoId)
                        withTimeoutOrNull(STREAM_TIMEOUT_MS) { stremioService.getSubtitles(url).subtitles }
                    }.getOrNull() ?: emptyList()
                }
            }.awaitAll().flatten()
        }
        _externalSubtitles.value = subs
    }

    // ---- next episode ----

    private suspend fun loadNextEpisode() {
        // The episode list comes from the first enabled addon that serves meta for the series
        // (Cinemeta by default).
        val meta = profileScopedAddons.enabledForCurrentProfile().filter {
            // Same manifest test as for subtitles, here for the meta resource. The first addon
            // returning a non-empty video list wins; the others are not asked.
            runCatching { gson.fromJson(it.manifestJson, AddonManifest::class.java).resources.contains("meta") }
                .getOrDefault(false)
        }.firstNotNullOfOrNull { addon ->
            runCatching {
                withTimeoutOrNull(STREAM_TIMEOUT_MS) {
                    // Always asks for type series with the bare content id.
                    stremioService.getMeta(buildMetaUrl(addon.manifestUrl.removeSuffix("/manifest.json"), "series", contentId)).meta
                }
            }.getOrNull()?.takeIf { !it.videos.isNullOrEmpty() }
        } ?: return
        // Specials (season 0) are left out of the running order.
        val ordered = (meta.videos ?: emptyList())
            .filter { it.season > 0 }
            .sortedWith(compareBy({ it.season }, { it.episode }))
        // Example: the order is S1E1 to S1E10, then S2E1. At S1E10 the index is 9 and the next
        // episode is S2E1. At the last episode getOrNull gives null. An episode not in the list
        // gives -1 and no next episode.
        val current = ordered.indexOfFirst { it.season == season && it.episode == episode }
        // Prefers the episode's name over its title; an index of -1 gives null.
        episodeTitle = ordered.getOrNull(current)?.let { it.name ?: it.title }
        nextEpisode = if (current >= 0) ordered.getOrNull(current + 1) else null
    }

    private suspend fun showUpNext() {
        val next = nextEpisode ?: return
        val autoplay = prefs.autoplayNext.first()
        // The countdown is 0 when autoplay is off; the up-next state carries it either way.
        val countdown = if (autoplay) prefs.autoplayCountdownSeconds.first() else 0
        upNextPhase = UpNextPhase.SHOWING
        // Controls are forced visible along with the offer.
        _state.update { it.copy(upNext = UpNextState(next, countdown), showControls = true) }
        // Without autoplay the offer stays until the viewer picks it or dismisses it.
        if (autoplay) startUpNextCountdown2(countdown)
    }

    /**
     * DISMISSED stops onProgress from offering again for this item, though the end of playback
     * still can.
     */
    fun dismissUpNext() {
        upNextPhase = UpNextPhase.DISMISSED
        _state.update { it.copy(upNext = null) }
    }

    fun playNextEpisode() {
        viewModelScope.launch { performAdvance() }
    }

    /**
     * The re-entry check on ADVANCING comes after the null check, so a missing next episode still
     * shows its toast.
     */
    internal suspend fun performAdvance() {
        val next = nextEpisode ?: run {
            _toastEvent.tryEmit(appContext.getString(R.string.player_no_next_episode))
            return
        }
        if (upNextPhase == UpNextPhase.ADVANCING) return
        upNextPhase = UpNextPhase.ADVANCING
        _state.update { it.copy(upNext = it.upNext?.copy(isAdvancing = true)) }
        // The next episode's video id, in the id:season:episode form the addon requests use.
        val nextId = "$contentId:${next.season}:${next.episode}"
        val nextTitle = next.name ?: next.title
        // The series title, not the episode's, is passed as the expected title for the mislabel
        // check.
        val list = resolveStreamCandidates(nextId, title)
        val first = list.firstOrNull { it.url != null }
        // Without a url the advance is abandoned before any item field changes, so everything
        // still describes the current episode.
        if (first == null) {
            upNextPhase = UpNextPhase.DISMISSED
            _state.update { it.copy(upNext = null) }
            _toastEvent.tryEmit(appContext.getString(R.string.player_no_next_streams))
            return
        }
        // The episode that just played counts as watched before the next one takes its place.
        val s = _state.value
        // maxOf makes the saved position reach the duration, e.g. 1 480 000 of 1 500 000 becomes 1
        // 500 000, past the watched fraction. With a duration of 0, saveProgress saves nothing.
        saveProgress(maxOf(s.currentPositionMs, s.durationMs), s.durationMs)
        // Its stop is built before the fields below turn to the next episode, and it stands in for
        // the pause the running progress job would send once they have.
        val ended = buildScrobbleRequest()
        viewModelScope.launch(NonCancellable) { scrobble { ended?.let { traktService.scrobbleStop(it) } } }
        // Nulled here so the startProgressSaving call below sees no old job and sends no extra
        // pause for it.
        progressJob?.cancel()
        progressJob = null
        season = next.season
        episode = next.episode
        // Its subtitles are loaded before its stream starts: attached later, they restart the stream (a pause at 0 %).
        loadSubtitles()
        episodeTitle = nextTitle
        // The tried set restarts with only the chosen url, so failover for the new episode walks
        // its own candidates alone.
        candidates = list
        triedUrls.clear()
        triedUrls.add(first.url!!)
        currentCandidate = first
        // Reset so the new episode's first save is not skipped as unchanged.
        lastSavedPositionMs = -1L
        upNextPhase = UpNextPhase.HIDDEN
        // Resets state to defaults but keeps the chosen subtitle label.
        _state.update { PlayerUiState(showControls = false, subtitleTrack = it.subtitleTrack) }
        _nextEpisodeEvent.emit(
            NextEpisodeEvent(first.url, first.infoHash, next.season, next.episode, nextTitle ?: "", poster, next.thumbnail)
        )
        playbackSignals.notifyPlaybackStarted(contentId)
        // Nulled before reloading so no up-next is offered until the following episode is known.
        nextEpisode = null
        loadNextEpisode()
        startProgressSaving()
        advanceTo61()
    }

    // ---- progress ----

    fun startProgressSaving() {
        // A job still running belongs to the item being replaced: its scrobble is paused first.
        if (progressJob != null) viewModelScope.launch { startProgressSaving11() }
        // The old loop is cancelled and replaced, so only one loop runs at a time.
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            var ticks = 0
            while (true) {
                // The delay comes first, so the first save happens one interval after start.
                delay(PROGRESS_SAVE_INTERVAL_MS)
                val s = _state.value
                // Ticks while paused or with an unknown duration neither save nor count. Example:
                // ticks 6, 12 and so on push remotely, which is one push per minute of playing
                // time.
                if (s.isPlaying && s.durationMs > 0) {
                    ticks++
                    // Local history every tick; Supabase every sixth, so about once a minute.
                    saveProgress(s.currentPositionMs, s.durationMs, pushRemote = ticks % 6 == 0)
                }
            }
        }
    }

    /**
     * The item fields are copied into locals before launching, because performAdvance may change
     * them while the IO work runs.
     */
    private fun saveProgress(positionMs: Long, durationMs: Long, pushRemote: Boolean = true) {
        if (isLive || contentId.isBlank() || positionMs <= 0 || durationMs <= 0) return
        // Local-only saves at an unchanged position are skipped; saves that push remotely always
        // go through.
        if (positionMs == lastSavedPositionMs && !pushRemote) return
        lastSavedPositionMs = positionMs
        val type = type
        val contentId = contentId
        val season = season
        val episode = episode
        val key = positionKey
        // Example: a duration of 1 000 000 gives a threshold of 900 000, and a position of exactly
        // 900 000 counts as completed.
        val completed = positionMs >= durationMs * WATCHED_FRACTION
        // NonCancellable replaces the scope's job, so writes finish even after the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            runCatching {
                if (completed) {
                    // A finished item is not offered for resume any more.
                    watchPositionRepository.deletePosition(key)
                    watchHistoryRepository.delete(key)
                } else {
                    watchPositionRepository.savePosition(WatchPositionEntity(key, positionMs, durationMs))
                    // The existing history row supplies images this class does not know, so a save
                    // does not blank them.
                    val existing = watchHistoryRepository.getById(key)
                    watchHistoryRepository.save(
                        WatchHistoryEntity(
                            id = key,
                            type = type,
                            name = title,
                            poster = poster ?: existing?.poster,
                            background = existing?.background,
                            progressMs = positionMs,
                            durationMs = durationMs,
                            season = season,
                            episode = episode,
                            lastWatched = System.currentTimeMillis(),
                            streamUrl = currentCandidate?.url ?: initialStreamUrl,
                            episodeThumbnailUrl = existing?.episodeThumbnailUrl,
                            source = contentSource,
                        )
                    )
                }
            }.onFailure { SafeLog.w("PlayerProgress", "local save failed: ${it.message}") }

            // Remote work needs pushRemote and a signed-in user; a local failure above does not
            // stop it.
            if (!pushRemote || authRepo.getCurrentUserId() == null) return@launch
            val profileId = prefs.activeProfileId.firstOrNull() ?: return@launch
            progressSyncRepo.push(
                profileId = profileId,
                contentId = contentId,
                contentType = type,
                season = if (season > 0) season else null,
                episode = if (episode > 0) episode else null,
                positionMs = positionMs,
                durationMs = durationMs,
                finished = completed,
            )
            // The user id is read again after the push.
            val userId = authRepo.getCurrentUserId()
            // Watched marks are kept for IMDb ids only.
            if (completed && userId != null && contentId.startsWith("tt")) {
                val now = Instant.now().toString()
                // An episode mark needs both season and episode; a movie mark needs type movie;
                // anything else gets no mark.
                if (season > 0 && episode > 0) {
                    traktWatchedRepository.addEpisode(userId, profileId, contentId, season, episode, now)
                } else if (type == "movie") {
                    traktWatchedRepository.addMovie(userId, profileId, contentId, now)
                }
            }
        }
    }

    // ---- Trakt ----

    private fun buildScrobbleRequest(): TraktScrobbleRequest? {
        // Returns null for non-IMDb ids, for series without season and episode, and for other
        // types; every caller then skips the call. Progress comes from current state, so
        // performAdvance builds its request before resetting state.
        if (contentId.isBlank() || !contentId.startsWith("tt")) return null
        val s = _state.value
        // Trakt takes progress in percent, e.g. 30 000 of 120 000 ms is 25.0.
        val progress = if (s.durationMs > 0) (s.currentPositionMs.toDouble() / s.durationMs) * 100.0 else 0.0
        return when {
            type == "movie" -> TraktScrobbleRequest(
                movie = TraktMoviePayload(ids = TraktIds(imdb = contentId)),
                progress = progress,
            )
            // A show travels in the same payload type as a movie, carrying the IMDb id, with
            // season and episode number alongside.
            type == "series" && season > 0 && episode > 0 -> TraktScrobbleRequest(
                show = TraktMoviePayload(ids = TraktIds(imdb = contentId)),
                episode = TraktEpisodePayload(season = season, number = episode),
                progress = progress,
            )
            else -> null
        }
    }

    /** Runs [block] only with a linked Trakt account; a failed call never stops playback. */
    internal suspend fun scrobble(block: suspend () -> Unit) {
        // Live items and profiles without a Trakt token skip the block. Otherwise the block runs
        // on IO, and any exception is logged rather than thrown.
        if (isLive) return
        val token = prefs.activeTraktAccessToken.firstOrNull()
        if (token.isNullOrBlank()) return
        runCatching { withContext(Dispatchers.IO) { block() } }
            .onFailure { SafeLog.w("Scrobble", "scrobble failed: ${it.message}") }
    }

    /**
     * The request is built inside the block, so its progress is read at send time.
     */
    internal suspend fun scrobbleStart() = scrobble { buildScrobbleRequest()?.let { traktService.scrobbleStart(it) } }

    internal suspend fun scrobblePause() = scrobble { buildScrobbleRequest()?.let { traktService.scrobblePause(it) } }

    /**
     * Unlike the two above, this does not go through scrobble; a null request is the only case it
     * skips.
     */
    internal suspend fun scrobbleStop() {
        buildScrobbleRequest()?.let { traktService.scrobbleStop(it) }
    }

    /**
     * Only stops the loop. Saves launched with NonCancellable are not children of the scope and
     * still finish.
     */
    override fun onCleared() {
        progressJob?.cancel()
        if (initialized) playbackSignals.onPlayerClosed()
        super.onCleared()
    }

    private companion object {
        /**
         * Per-addon limit for stream, subtitle and meta requests.
         */
        const val STREAM_TIMEOUT_MS = 10_000L
        /**
         * Tick length of the progress loop; six ticks make one remote push.
         */
        const val PROGRESS_SAVE_INTERVAL_MS = 10_000L
        /**
         * Saved positions under 5 s start from the beginning.
         */
        const val MIN_RESUME_MS = 5_000L
        /** Past 90 % an item counts as watched. */
        const val WATCHED_FRACTION = 0.9
        /** Clips shorter than a minute are placeholders, not episodes or films. */
        const val PLACEHOLDER_MAX_MS = 60_000L
    }
}

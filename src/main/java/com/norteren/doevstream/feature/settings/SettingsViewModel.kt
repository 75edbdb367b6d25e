/*
 * Backs the settings screen by merging many AppPreferences flows into one SettingsUiState, and by
 * exposing Trakt connection, backfill and account-deletion states as StateFlows. Every setter
 * writes straight through to AppPreferences in viewModelScope, and the merged state picks the new
 * value up from the preference flows. Two init pipelines run for the view model's lifetime. One
 * reloads the device list when the signed-in user changes; the other pushes debounced local
 * settings for the active profile to the sync repository. The Trakt device-code flow runs in one
 * cancellable job. A backfill reads Trakt's watched history, merges it with local history through
 * planBackfill, then posts history one show at a time with pauses between requests.
 */
package com.norteren.doevstream.feature.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.model.TraktHistoryEpisode
import com.norteren.doevstream.core.network.model.TraktHistoryMovie
import com.norteren.doevstream.core.network.model.TraktHistoryRequest
import com.norteren.doevstream.core.network.model.TraktHistorySeason
import com.norteren.doevstream.core.network.model.TraktHistoryShow
import com.norteren.doevstream.core.network.model.TraktIds
import com.norteren.doevstream.core.network.model.completedEpisodesOrNull
import com.norteren.doevstream.core.network.model.watchedEpisodesOrNull
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.RemoteDevice as Device
import com.norteren.doevstream.core.supabase.DeviceRepository
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.AppStrings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Spacing in milliseconds between Trakt read calls; the per-show progress loop in backfillToTrakt
 * waits the same 350 ms, written as a literal.
 */
private const val TRAKT_CALL_SPACING_MS = 350L
/**
 * Spacing in milliseconds between Trakt history writes, matching the 1,100 ms pause after each
 * show push in backfillToTrakt.
 */
private const val TRAKT_WRITE_SPACING_MS = 1100L

/**
 * True only for a TraktApiException whose code is 401; any other throwable type yields false,
 * including a retrofit HttpException carrying 401.
 */
private fun Throwable.isTraktAuthFailure(): Boolean =
    (this as? TraktApiException)?.code == 401

/**
 * Fifteen language codes accepted as app languages; membership is an exact string match, so "pt"
 * matches but "pt-BR" or "PT" does not.
 */
internal val SUPPORTED_APP_LANGUAGES = setOf(
    "en", "ar", "de", "es", "fr", "hi", "it", "ja", "ko", "nl", "pl", "pt", "ru", "tr", "zh",
)

/**
 * Opted into FlowPreview because the settings push pipeline in init uses debounce. appContext is
 * used for localized error strings through AppStrings.
 */
@OptIn(FlowPreview::class)
class SettingsViewModel(
    private val appContext: Context,
    private val prefs: AppPreferences,
    private val traktRepository: TraktRepository,
    private val traktWatchedRepository: TraktWatchedRepository,
    private val settingsSyncRepo: UserSettingsSyncRepository,
    private val authRepo: AuthRepository,
    private val coordinator: SettingsSyncCoordinator,
    val deviceRepository: DeviceRepository,
    val context: Context,
    val watchProfileRepository: WatchProfileRepository,
) : ViewModel() {

    // Mutable device list, internal so code elsewhere in the module can write it; it starts empty,
    // and a failed deviceRepository.list() also yields empty through getOrDefault.
    internal val _devices = MutableStateFlow<List<Device>>(emptyList())
    val devices: StateFlow<List<Device>> = _devices.asStateFlow()

    init {
        // Reload the device list whenever the signed-in user changes.
        viewModelScope.launch {
            // Null sessions are dropped, so signing out leaves the current list in place.
            // distinctUntilChanged on the user id means repeated session emissions for the same
            // user, such as a refreshed session, do not reload. Each new id starts a child
            // coroutine, so collection continues while list() is running.
            authRepo.sessionFlow
                .filter { it != null }
                .map { authRepo.getCurrentUserId() }
                .distinctUntilChanged()
                .collect { userId ->
                    launch { _devices.value = deviceRepository.list().getOrDefault(emptyList()) }
                }
        }
        // Hand local settings changes of the active profile to the sync coordinator, debounced.
        viewModelScope.launch {
            // The combine emits null while no profile is active, and filterNotNull then holds
            // every push until a profile exists. debounce(500) collapses bursts: three slider
            // moves 100 ms apart produce one push, 500 ms after the last. The profile id is read
            // again at push time. A push is skipped when the coordinator reports that the change
            // echoes a remote apply, which keeps applied remote values from being sent back.
            combine(settingsSyncRepo.localSettings(), prefs.activeProfileId) { settings, profileId ->
                if (profileId == null) null else settings
            }
                .distinctUntilChanged()
                .filterNotNull()
                .debounce(500L)
                .collect { settings -> if (!coordinator.isEchoOfRemoteApply()) prefs.activeProfileId.first()?.let { settingsSyncRepo.push(it, settings) } }
        }
    }

    // Holds the auth flow fields (loading, user code, URL, expiry, error); any isConnected written
    // here is overridden in traktAuth by whether the active token is non-blank.
    private val _traktAuth = MutableStateFlow(TraktAuthState())

    /** The connected flag follows the active profile's Trakt token. */
    val traktAuth: StateFlow<TraktAuthState> = _traktAuth
        .combine(prefs.activeTraktAccessToken) { auth, token ->
            auth.copy(isConnected = !token.isNullOrBlank())
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, TraktAuthState())

    /** The connected Trakt username for the active profile. */
    val traktUsername: StateFlow<String?> = prefs.activeTraktUsername
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // ── Settings UI state ──────────────────────────────────────────────────
    val state: StateFlow<SettingsUiState> =
        combine(
            combine(
                prefs.preferredQuality,
                prefs.autoplayNext,
                prefs.autoplayPreviews,
                prefs.subtitleLanguage,
                prefs.activeTraktAccessToken,
            ) { quality, autoplayNext, autoplayPreviews, subtitleLanguage, token ->
                SettingsUiState(
                    traktAuth = _traktAuth.value.copy(isConnected = !token.isNullOrBlank()),
                    preferredQuality = quality ?: "Auto",
                    autoplayNext = autoplayNext,
                    autoplayPreviews = autoplayPreviews,
                    subtitleLanguage = subtitleLanguage ?: "off",
                )
            },
            combine(
                prefs.showAdultContent,
                prefs.keyboardWobbleIntensity,
                combine(
                    prefs.appLanguage,
                    prefs.activeProfileId,
                    watchProfileRepository.observeAll(),
                ) { appLanguage, profileId, profiles ->
                    appLanguage to profiles.firstOrNull { it.id == profileId }
                },
            ) { showAdultContent, wobbleIntensity, (appLanguage, profile) ->
                { ui: SettingsUiState ->
                    ui.copy(
                        showAdultContent = showAdultContent,
                        isKidsProfile = profile?.isKids == true,
                        activeProfileName = profile?.name.orEmpty(),
                        keyboardWobbleIntensity = wobbleIntensity,
                        appLanguage = appLanguage,
                    )
                }
            },
            combine(
                prefs.seekStepSeconds,
                prefs.nextPopupSeconds,
                prefs.audioPreferredLanguage,
                prefs.audioSecondaryLanguage,
                prefs.subtitleSecondaryLanguage,
            ) { seekStep, nextPopup, audioPreferred, audioSecondary, subtitleSecondary ->
                { ui: SettingsUiState ->
                    ui.copy(
                        seekStepSeconds = seekStep,
                        nextPopupSeconds = nextPopup,
                        audioPreferredLanguage = audioPreferred,
                        audioSecondaryLanguage = audioSecondary,
                        subtitleSecondaryLanguage = subtitleSecondary,
                    )
                }
            },
            prefs.tunnelingEnabled,
            combine(
                prefs.subtitleTextSizePercent,
                prefs.subtitleVerticalOffsetPercent,
                prefs.subtitleBold,
                prefs.subtitleTextColor,
                prefs.subtitleBackgroundColor,
            ) { textSize, verticalOffset, bold, textColor, backgroundColor ->
                { ui: SettingsUiState ->
                    ui.copy(
                        subtitleTextSizePercent = textSize,
                        subtitleVerticalOffsetPercent = verticalOffset,
                        subtitleBold = bold,
                        subtitleTextColor = textColor,
                        subtitleBackgroundColor = backgroundColor,
                    )
                }
            },
        ) { base, content, playback, tunneling, subtitles ->
            subtitles(playback(content(base))).copy(tunnelingEnabled = tunneling)
        }
            .combine(prefs.subtitleOutlineColor) { ui, color -> ui.copy(subtitleOutlineColor = color) }
            .combine(prefs.defaultPlayer) { ui, player -> ui.copy(defaultPlayer = player) }
            .combine(prefs.frameRateMatching) { ui, enabled -> ui.copy(frameRateMatching = enabled) }
            .combine(prefs.videoDecoderMode) { ui, mode -> ui.copy(videoDecoderMode = mode) }
            .combine(prefs.autoplayCountdownSeconds) { ui, seconds -> ui.copy(autoplayCountdownSeconds = seconds) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, SettingsUiState())

    // ── Trakt auth ────────────────────────────────────────────────────────

    private var authJob: Job? = null

    // Cancels any earlier attempt first, so only one device-code poll runs at a time. The profile
    // id is captured once and passed to pollForToken and fetchAndSaveUsername, so a profile switch
    // during polling does not redirect the token.
    fun startTraktAuth() {
        authJob?.cancel()
        authJob = viewModelScope.launch {
            // With no active profile, the job sets an error and ends before any loading state or
            // network call.
            val profileId = prefs.activeProfileId.first()
                ?: run {
                    _traktAuth.update {
                        it.copy(isLoading = false, error = "No active profile")
                    }
                    return@launch
                }
            // Clears the previous attempt's code, URL and error before a new device code is
            // requested.
            _traktAuth.update {
                it.copy(isLoading = true, userCode = null, verificationUrl = null, error = null)
            }
            try {
                // Publishing the user code and URL here lets the screen show them while
                // pollForToken below suspends.
                val deviceResponse = traktRepository.startDeviceAuth()
                _traktAuth.update {
                    it.copy(
                        userCode = deviceResponse.userCode,
                        verificationUrl = deviceResponse.verificationUrl,
                        expiresIn = deviceResponse.expiresIn,
                    )
                }
                // Suspends until polling ends, at the interval the device response supplied; the
                // Boolean result drives both the username fetch and the final state.
                val success = traktRepository.pollForToken(
                    deviceCode = deviceResponse.deviceCode,
                    intervalSeconds = deviceResponse.interval,
                    profileId = profileId,
                )
                if (success) {
                    // Read the Trakt username now that a token exists.
                    traktRepository.fetchAndSaveUsername(profileId)
                }
                // The profile may have switched while polling — only take the result as the
                // connection state if we're still on the profile that started the connect.
                val currentId = prefs.activeProfileId.first()
                val sameProfile = currentId == profileId
                // On a success the code and expiry are cleared whatever the profile. On a failure
                // for the same profile, loading ends, the user code is cleared and an error is
                // shown. If the profile changed meanwhile, isConnected keeps its previous value and
                // loading ends.
                _traktAuth.update {
                    // verificationUrl survives a success and is cleared only on a same-profile
                    // failure. For example, a connect started on profile A that succeeds while A
                    // is still active gives isConnected true, a null userCode and expiresIn, and
                    // the URL kept.
                    it.copy(
                        isConnected = if (sameProfile) success else it.isConnected,
                        isLoading = false,
                        userCode = if (success || sameProfile) null else it.userCode,
                        verificationUrl = if (sameProfile && !success) null else it.verificationUrl,
                        expiresIn = if (success || sameProfile) null else it.expiresIn,
                        error = if (sameProfile && !success) "Trakt authorization failed" else it.error,
                    )
                }
            } catch (e: CancellationException) {
                // This branch must come before the general Exception catch, because
                // CancellationException is an Exception and would otherwise be reported as an
                // error. The prompt fields are cleared but error is kept, and the rethrow lets the
                // coroutine finish as cancelled.
                _traktAuth.update {
                    it.copy(isLoading = false, userCode = null, verificationUrl = null, expiresIn = null)
                }
                throw e
            } catch (e: Exception) {
                // Any other failure ends loading and shows the exception message, which may be
                // null; the user code and URL stay visible.
                _traktAuth.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }

    // Besides cancelling the job, which triggers its own cleanup branch, this also clears error, a
    // field that branch leaves untouched.
    fun cancelTraktAuth() {
        authJob?.cancel()
        _traktAuth.update {
            it.copy(isLoading = false, userCode = null, verificationUrl = null, expiresIn = null, error = null)
        }
    }

    // The state is updated without waiting for traktRepository.disconnect(). Because traktAuth
    // derives isConnected from the active token, this write alone does not change what traktAuth
    // reports.
    fun disconnectTrakt() {
        viewModelScope.launch { traktRepository.disconnect() }
        _traktAuth.update {
            it.copy(isConnected = false, userCode = null, verificationUrl = null, expiresIn = null)
        }
    }

    // ── Account / profiles ───────────────────────────────────────────────

    fun logout() = viewModelScope.launch {
        // Sign-out runs in viewModelScope, and the launched Job is returned so callers can join it
        // if needed.
        authRepo.signOut()
    }

    /** Switches profiles by clearing the active profile id. */
    fun switchProfile() = viewModelScope.launch {
        // A null active profile id also pauses the settings push pipeline in init until a profile
        // is set again.
        prefs.clearActiveProfileId()
    }

    // ── Backfill ─────────────────────────────────────────────────────────

    private val _backfillState = MutableStateFlow<BackfillState>(BackfillState.Idle)
    // Moves from Idle to Running and then to Success, Error or NeedsReconnect; resetBackfillState
    // returns it to Idle.
    val backfillState: StateFlow<BackfillState> = _backfillState.asStateFlow()

    // Returns at once while a run is in progress. Otherwise one run goes through a token refresh,
    // the reads, the merge plan, per-show pushes and a single movie push.
    fun backfillToTrakt() {
        if (_backfillState.value is BackfillState.Running) return

        viewModelScope.launch {
            _backfillState.value = BackfillState.Running

            try {
                // Refresh the token first; a failure here is ignored.
                runCatching { traktRepository.tryRefreshToken() }

                // needsReauth is checked after the refresh attempt, so a refresh that fails for
                // auth reasons ends the run before any read.
                if (traktRepository.needsReauth.value) {
                    _backfillState.value = BackfillState.NeedsReconnect
                    return@launch
                }

                val profileId = prefs.activeProfileId.first()
                if (profileId == null) {
                    _backfillState.value = BackfillState.Error("No active profile")
                    return@launch
                }

                // Both Trakt reads must succeed before anything is pushed; otherwise the run
                // stops and reports why.
                val showsResult = traktRepository.getAllWatchedShows()
                val moviesResult = traktRepository.getAllWatchedMovies()
                // When both reads fail, the shows failure takes precedence and the movies failure
                // is not reported.
                val readFailure = showsResult.exceptionOrNull() ?: moviesResult.exceptionOrNull()
                if (readFailure != null) {
                    SafeLog.w("TraktBackfill", "Trakt read failed: ${readFailure.message}")
                    _backfillState.value =
                        when {
                            // Branch order matters. An auth failure (a 401 TraktApiException, or
                            // needsReauth set during the reads) wins over a 429 HttpException,
                            // which wins over any other failure.
                            readFailure.isTraktAuthFailure() || traktRepository.needsReauth.value ->
                                BackfillState.NeedsReconnect

                            (readFailure as? HttpException)?.code() == 429 ->
                                BackfillState.Error(
                                    AppStrings.get(appContext, R.string.trakt_busy),
                                )

                            else ->
                                BackfillState.Error(
                                    AppStrings.get(appContext, R.string.trakt_unreachable),
                                )
                        }
                    return@launch
                }
                // getOrThrow cannot throw here, because both results were checked for failure
                // above.
                val traktWatchedShows = showsResult.getOrThrow()
                val traktWatchedMovies = moviesResult.getOrThrow()

                // Entries without an IMDb id drop out here and can never match local rows, which
                // are keyed by imdbId.
                val traktShowIds = traktWatchedShows.mapNotNull { it.show.ids.imdb }.toSet()
                val traktMovieIds = traktWatchedMovies.mapNotNull { it.movie.ids.imdb }.toSet()

                // The episodes we already track locally, for the merge.
                val local = traktWatchedRepository.getAllWatchedRaw(profileId).map {
                    // A row counts as a movie only when contentType is exactly "movie"; any other
                    // value is treated as an episode row.
                    LocalWatched(
                        imdbId = it.imdbId,
                        isMovie = it.contentType == "movie",
                        season = it.season,
                        episode = it.episode,
                        lastWatchedAt = it.lastWatchedAt,
                    )
                }

                // Shows whose watchedEpisodesOrNull returns null are left out here, so the two
                // fallbacks below can fill them.
                val traktEpisodesByShow = LinkedHashMap<String, Set<Pair<Int, Int>>>()
                for (previous in traktWatchedShows) {
                    val imdbId = previous.show.ids.imdb ?: continue
                    val watched = previous.watchedEpisodesOrNull()
                    if (watched != null) traktEpisodesByShow[imdbId] = watched
                }

                // If the progress read fails, the map is empty, so the local-episode fallback adds
                // nothing and those shows all go to the per-show progress loop.
                val completedByShow = traktRepository.getAllShowProgress().getOrNull().orEmpty()
                    .mapNotNull { item -> item.show.ids.imdb?.let { it to item.progress.completed } }
                    .toMap()

                // Shows without a Trakt episode list: take the local episodes when Trakt's
                // completed count covers them.
                val localEpisodesByShow = local
                    .filter { !it.isMovie && (it.season ?: 0) > 0 && it.episode != null }
                    .groupBy { it.imdbId }
                    .mapValues { (_, eps) -> eps.map { it.season!! to it.episode!! }.toSet() }
                // Example: a show Trakt has plays for, with no episode list, and locally S1E1,
                // S1E2 and S2E1. With a completed count of 5, those three pairs become its Trakt
                // episode set; with a count of 2, it falls through to the per-show loop. Rows with
                // season 0, a null season or a null episode were filtered out above, which makes
                // the !! unwrapping safe.
                for ((imdbId, episodes) in localEpisodesByShow) {
                    val completed = completedByShow[imdbId]
                    if (imdbId in traktShowIds && !traktEpisodesByShow.containsKey(imdbId) &&
                        completed != null && episodes.size <= completed
                    ) {
                        traktEpisodesByShow[imdbId] = episodes
                    }
                }

                // Ask Trakt for the progress of the remaining shows, stopping when rate-limited.
                val missingShows = local
                    .filter { !it.isMovie && it.imdbId in traktShowIds && !traktEpisodesByShow.containsKey(it.imdbId) }
                    .map { it.imdbId }
                    .distinct()
                // Progress calls are spaced 350 ms apart. A 429 ends the loop, leaving every
                // remaining show without an episode set; other failures, or a null
                // completedEpisodesOrNull, just skip that show.
                for (imdbId in missingShows) {
                    val progress = traktRepository.getShowProgress(imdbId)
                    if ((progress.exceptionOrNull() as? HttpException)?.code() == 429) break
                    progress.getOrNull()
                        ?.completedEpisodesOrNull()
                        ?.let { traktEpisodesByShow[imdbId] = it }
                    delay(350)
                }

                // planBackfill receives the local rows plus Trakt's show ids, per-show episode
                // sets and movie ids; its result supplies the episodes, movies and alreadyTracked
                // lists used below.
                val plan =
                    planBackfill(
                        local = local,
                        traktShowsWithPlays = traktShowIds,
                        traktEpisodes = traktEpisodesByShow,
                        traktMovies = traktMovieIds,
                    )
                // alreadyTracked is only logged by count; nothing else in this run reads it.
                if (plan.alreadyTracked.isNotEmpty()) {
                    SafeLog.w(
                        "TraktBackfill",
                        "Skipped " + plan.alreadyTracked.size + " shows: Trakt episode data unavailable",
                    )
                }

                // These counters include only items whose push succeeded.
                var episodesSynced = 0
                var moviesSynced = 0

                // Each show becomes one request, with episodes grouped by season and a null season
                // sent as 0. For example, S1E1, S1E2 and S2E3 produce one request with two
                // seasons. Each planned episode must carry an episode number for the !! below.
                for ((showImdb, showWatched) in plan.episodes.groupBy { it.imdbId }) {
                    // One request per show, with its episodes grouped by season.
                    val seasons =
                        showWatched.groupBy { it.season ?: 0 }.map { (season, eps) ->
                            TraktHistorySeason(
                                number = season,
                                episodes =
                                    eps.map {
                                        TraktHistoryEpisode(
                                            number = it.episode!!,
                                            watchedAt = it.lastWatchedAt,
                                        )
                                    },
                            )
                        }

                    val request =
                        TraktHistoryRequest(
                            shows = listOf(
                                TraktHistoryShow(
                                    ids = TraktIds(imdb = showImdb),
                                    seasons = seasons,
                                ),
                            ),
                        )

                    // A failed push is logged and the loop moves on. The 1,100 ms pause follows
                    // every show, including failed ones and the last.
                    traktRepository.pushHistoryPolitely(request)
                        .onSuccess {
                            episodesSynced += showWatched.size
                        }.onFailure { e ->
                            SafeLog.w("TraktBackfill", "Failed show $showImdb: ${e.message}")
                        }

                    delay(1_100)
                }

                // All movies go out in one request after the shows, so moviesSynced is either
                // every planned movie or zero.
                if (plan.movies.isNotEmpty()) {
                    val request =
                        TraktHistoryRequest(
                            movies = plan.movies.map {
                                TraktHistoryMovie(
                                    ids = TraktIds(imdb = it.imdbId),
                                    watchedAt = it.lastWatchedAt,
                                )
                            },
                        )

                    traktRepository.pushHistoryPolitely(request)
                        .onSuccess {
                            moviesSynced = plan.movies.size
                        }.onFailure { e ->
                            SafeLog.w("TraktBackfill", "Failed movies: ${e.message}")
                        }
                }

                // Success is reported even when some pushes failed. For example, shows of 4, 4 and
                // 2 episodes with the second push failing give episodesSynced 6.
                _backfillState.value = BackfillState.Success(
                    episodesSynced,
                    moviesSynced,
                )
            } catch (e: CancellationException) {
                // Rethrown so that cancellation of viewModelScope is not reported as a sync error.
                throw e
            } catch (e: Exception) {
                // Any other exception from this block, such as one from getAllWatchedRaw or
                // planBackfill, becomes a generic localized Error.
                SafeLog.w("TraktBackfill", "Sync failed", e)
                _backfillState.value = BackfillState.Error(
                    AppStrings.get(appContext, R.string.trakt_sync_failed)
                )
            }
        }
    }

    fun resetBackfillState() {
        // Lets the screen dismiss a finished result; the value is set regardless of the current
        // state.
        _backfillState.value = BackfillState.Idle
    }

    /** Sets the in-app UI language, by default for the active profile too. */
    fun setAppLanguage(code: String, alsoActiveProfile: Boolean = true) =
        viewModelScope.launch {
            // The global language is written first; the profile copy is written only when a
            // profile is active, so with no profile only the global value changes.
            prefs.setAppLanguage(code)
            if (alsoActiveProfile) {
                prefs.activeProfileId.first()?.let { watchProfileRepository.setAppLanguage(it, code) }
            }
        }

    // ── Delete Account ───────────────────────────────────────────────────
    private val _deleteState = MutableStateFlow<SettingsDeleteState>(SettingsDeleteState.Idle)
    // Moves from Idle to Deleting and then to Success or Error; resetDeleteState returns it to
    // Idle.
    val deleteState: StateFlow<SettingsDeleteState> = _deleteState.asStateFlow()

    // ── Player preference setters ────────────────────────────────────
    fun setTunnelingEnabled(value: Boolean) = viewModelScope.launch { prefs.setTunnelingEnabled(value) }
    // Each setter launches one write and returns its Job; state reflects the change only after the
    // matching preference flow emits the stored value.
    fun setAudioPreferredLanguage(lang: String) = viewModelScope.launch { prefs.setAudioPreferredLanguage(lang) }
    fun setAudioSecondaryLanguage(lang: String) = viewModelScope.launch { prefs.setAudioSecondaryLanguage(lang) }
    fun setDefaultPlayer(value: String) = viewModelScope.launch { prefs.setDefaultPlayer(value) }
    fun setVideoDecoderMode(value: String) = viewModelScope.launch { prefs.setVideoDecoderMode(value) }
    fun setSubtitleLanguage(lang: String) = viewModelScope.launch { prefs.setSubtitleLanguage(lang) }
    fun setSubtitleSecondaryLanguage(lang: String) =
        viewModelScope.launch { prefs.setSubtitleSecondaryLanguage(lang) }
    fun setSubtitleTextSizePercent(value: Int) = viewModelScope.launch { prefs.setSubtitleTextSizePercent(value) }
    fun setSubtitleVerticalOffsetPercent(value: Int) =
        viewModelScope.launch { prefs.setSubtitleVerticalOffsetPercent(value) }
    fun setSubtitleTextColor(value: Int) = viewModelScope.launch { prefs.setSubtitleTextColor(value) }
    fun setSubtitleBackgroundColor(value: Int) = viewModelScope.launch { prefs.setSubtitleBackgroundColor(value) }
    fun setSubtitleOutlineColor(value: Int) = viewModelScope.launch { prefs.setSubtitleOutlineColor(value) }
    fun setSubtitleBold(value: Boolean) = viewModelScope.launch { prefs.setSubtitleBold(value) }
    fun setSeekStepSeconds(value: Int) = viewModelScope.launch { prefs.setSeekStepSeconds(value) }
    fun setNextPopupSeconds(value: Int) = viewModelScope.launch { prefs.setNextPopupSeconds(value) }
    fun setAutoplayCountdownSeconds(value: Int) = viewModelScope.launch { prefs.setAutoplayCountdownSeconds(value) }
    fun setFrameRateMatching(value: Boolean) = viewModelScope.launch { prefs.setFrameRateMatching(value) }
    fun setAutoplayNext(value: Boolean) = viewModelScope.launch { prefs.setAutoplayNext(value) }
    fun setAutoplayPreviews(value: Boolean) = viewModelScope.launch { prefs.setAutoplayPreviews(value) }
    fun setQuality(quality: String) = viewModelScope.launch { prefs.setPreferredQuality(quality) }
    fun setKeyboardWobbleIntensity(value: Float) = viewModelScope.launch { prefs.setKeyboardWobbleIntensity(value) }
    fun setShowAdultContent(value: Boolean) = viewModelScope.launch { prefs.setShowAdultContent(value) }

    // Deleting is set before the call; a failure whose message is null falls back to the generic
    // unknown-error string.
    fun deleteAccount() {
        viewModelScope.launch {
            _deleteState.value = SettingsDeleteState.Deleting
            authRepo.deleteAccount()
                .onSuccess { _deleteState.value = SettingsDeleteState.Success }
                .onFailure { e ->
                    _deleteState.value = SettingsDeleteState.Error(
                        e.message
                            ?: AppStrings.get(appContext, R.string.common_unknown_error)
                    )
                }
        }
    }

    // Returns the delete state to Idle once the screen has handled a result.
    fun resetDeleteState() {
        _deleteState.value = SettingsDeleteState.Idle
    }
}

/*
 * Builds the full-screen player around one remembered ExoPlayer. It starts the first stream at the
 * saved resume position, swaps in later stream candidates and next episodes from the view model's
 * event flows, and reattaches subtitles that arrive late. Polling loops report progress twice a
 * second and hide idle controls, while player and lifecycle listeners feed play, buffering, end
 * and pause events back to the view model. The overlay shows the controls, a track, speed or
 * external-player panel, and an up-next card. Focus returns to the controls when a panel closes,
 * and Back closes the panel first, then the up-next card, then the screen.
 */
@file:JvmName("PlayerScreenKt")
@file:OptIn(UnstableApi::class)

package com.norteren.doevstream.feature.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.norteren.doevstream.core.network.model.Subtitle
import com.norteren.doevstream.core.ui.R
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** Controls hide after this long without input while playing. */
private const val CONTROLS_HIDE_MS = 5_000L

/**
 * The speed panel lists exactly these rates in this order, each with an "x" suffix, for example
 * "1.25x".
 */
private val SPEEDS = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)

/** One audio or subtitle track of the player, as listed in a panel. */
class TrackEntry(val group: Tracks.Group, val trackIndex: Int, val label: String, val sortKey: Int)

/**
 * The player: video, the controls overlay, the track and settings panels and the up-next offer.
 * Playback failures move on to the next stream candidate of the view model.
 */
@Composable
fun PlayerScreen(viewModel: PlayerViewModel, onExit: () -> Unit) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()
    // One stats logger per screen, attached to the player as an analytics listener and sampled by
    // logPlaybackSnapshots below.
    val stats = remember { PlaybackStatsLogger() }
    // remember keeps one ExoPlayer for the screen's lifetime; changing streams replaces its media
    // item instead of building a new player.
    val player = remember {
        ExoPlayer.Builder(context)
            .setLoadControl(context.buildLoadControl())
            .build()
            .apply { addAnalyticsListener(stats) }
    }
    val playerViewRef = remember { mutableStateOf<PlayerView?>(null) }
    // A plain AtomicLong rather than Compose state, so writes on every key press or touch trigger
    // no recomposition, while the polling loop reads it directly.
    val lastInputTimeMs = remember { AtomicLong(System.currentTimeMillis()) }
    val hasRenderedFirstFrame = remember { mutableStateOf(false) }
    val detectedVideoFps = remember { mutableFloatStateOf(0f) }
    // -1 matches no attempt, since the attempt key starts at 0 and is incremented before every
    // playback start.
    val succeededForAttempt = remember { mutableIntStateOf(-1) }
    val streamAttemptKey = remember { mutableIntStateOf(0) }
    // Season, episode and episode title start from the view model and are handed to
    // NextEpisodeCollector together with playStream. The controls display these values rather than
    // the view model's fields.
    val displaySeason = remember { mutableIntStateOf(viewModel.season) }
    val displayEpisode = remember { mutableIntStateOf(viewModel.episode) }
    val displayEpisodeTitle = remember { mutableStateOf(viewModel.episodeTitle) }
    val speed = remember { mutableFloatStateOf(1f) }
    val controlsVisible = remember { mutableStateOf(true) }
    var activePanel by remember { mutableStateOf(ActivePanel.None) }
    // The 10 s step holds only until the first effect loads the user's step from the view model.
    var seekStepMs by remember { mutableLongStateOf(10_000L) }
    // Set from the saved position when the first stream starts; a value above 0 shows Start over,
    // which zeroes it.
    var resumedFromMs by remember { mutableLongStateOf(0L) }
    var currentUrl by remember { mutableStateOf<String?>(null) }
    val controlsFocus = remember { FocusRequester() }
    // Overwritten from the view model on every recomposition; the snapshotFlow effect below
    // catches a local switch to true and reports it back.
    controlsVisible.value = state.showControls

    // Plays [url] from [startMs] with the addon subtitles attached; a null URL is a failed attempt.
    val playStream: (String?) -> Unit = { url ->
        if (url == null) {
            // A null URL is reported as a failed stream, and the player is left untouched.
            viewModel.onStreamFailed("no url")
        } else {
            currentUrl = url
            // Each start gets a new attempt number and clears the first-frame flag; both are
            // shared with PlayerEventListener.
            streamAttemptKey.intValue++
            hasRenderedFirstFrame.value = false
            // Without a start position the item plays from its default position, so streams
            // started here never resume at the saved point.
            player.setMediaItem(mediaItemFor(url, viewModel.externalSubtitles.value))
            player.prepare()
            player.play()
        }
    }

    // Resume: the first stream starts where the saved position says.
    LaunchedEffect(Unit) {
        // The seek step and language preferences are set before the first media item, so the first
        // track choice already follows them.
        seekStepMs = viewModel.seekStepMs()
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setPreferredAudioLanguages(*viewModel.preferredAudioLanguages().toTypedArray())
            .setPreferredTextLanguages(*viewModel.preferredSubtitleLanguages().toTypedArray())
            .build()
        // Waits for the first non-null resume position, so nothing plays until it is known, even
        // if the URL is ready.
        val resumeMs = viewModel.resumePositionMs.filterNotNull().first()
        // With no initial URL nothing starts here, and playback waits for a candidate or episode
        // event to call playStream.
        val url = viewModel.initialStreamUrl ?: return@LaunchedEffect
        currentUrl = url
        streamAttemptKey.intValue++
        resumedFromMs = resumeMs
        // The start position goes with the media item; for example, a saved 754 000 ms opens at
        // 12:34.
        player.setMediaItem(mediaItemFor(url, viewModel.externalSubtitles.value), resumeMs)
        player.prepare()
        player.play()
    }
    // Each event flow has its own Unit-keyed effect, so all of them are collected for as long as
    // the screen stays composed.
    LaunchedEffect(Unit) { viewModel.toastEvent.collect(ToastCollector(context)) }
    LaunchedEffect(Unit) { viewModel.nextCandidate.collect(StreamCandidateCollector(playStream)) }
    LaunchedEffect(Unit) {
        viewModel.nextEpisodeEvent.collect(
            NextEpisodeCollector(playStream, lastInputTimeMs, displaySeason, displayEpisode, displayEpisodeTitle)
        )
    }
    // A profile switch leaves the player through onExit, the same path that Back takes.
    LaunchedEffect(Unit) { viewModel.profileSwitched.collect { onExit() } }
    // Subtitles that arrive after the stream started are attached where playback stands.
    LaunchedEffect(Unit) {
        // Before any stream starts, currentUrl is null and the list waits for playStream, which
        // reads externalSubtitles.value. An empty list changes nothing; otherwise the media item
        // is rebuilt at the current position.
        viewModel.externalSubtitles.collect { subs ->
            val url = currentUrl ?: return@collect
            if (subs.isNotEmpty()) player.setMediaItem(mediaItemFor(url, subs), player.currentPosition)
        }
    }
    LaunchedEffect(player) {
        while (true) {
            delay(500)
            // Reported every 500 ms; an unknown duration, which is C.TIME_UNSET and therefore
            // negative, is sent as 0.
            viewModel.onProgress(player.currentPosition, player.duration.coerceAtLeast(0L))
            // Fills in the title once the view model has it, without replacing one already shown.
            displayEpisodeTitle.value = displayEpisodeTitle.value ?: viewModel.episodeTitle
        }
    }
    LaunchedEffect(player) { logPlaybackSnapshots(player, stats) }
    // Auto-hide of the controls while playing and untouched.
    LaunchedEffect(Unit) {
        while (true) {
            delay(500)
            val s = viewModel.state.value
            // Hides only when all of these hold: controls shown, playing, no up-next card, no open
            // panel, and more than 5 000 ms since the last input. With a 500 ms check, the
            // controls go 5 to 5.5 s after the last input.
            if (s.showControls && s.isPlaying && s.upNext == null && activePanel == ActivePanel.None &&
                System.currentTimeMillis() - lastInputTimeMs.get() > CONTROLS_HIDE_MS
            ) viewModel.hideControls()
        }
    }
    // A key that asks for the controls while they are hidden shows them through the view model.
    LaunchedEffect(Unit) {
        snapshotFlow { controlsVisible.value }.collect { visible ->
            if (visible && !viewModel.state.value.showControls) viewModel.showControls()
        }
    }

    DisposableEffect(player) {
        // PlayerEventListener shares the first-frame flag, the detected frame rate and both
        // attempt counters. Both of its failure callbacks end in onStreamFailed, which moves on to
        // the next candidate.
        val listener = PlayerEventListener(
            player, viewModel, { viewModel.onStreamFailed("placeholder $it ms") }, hasRenderedFirstFrame,
            detectedVideoFps, succeededForAttempt, streamAttemptKey, { viewModel.onStreamFailed(it) },
        )
        player.addListener(listener)
        RemoveListenerDisposable(player, listener)
    }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // The position is brought up to date first, so a pause saves where it happened.
                viewModel.onProgress(player.currentPosition, player.duration.coerceAtLeast(0L))
                viewModel.onPlayStateChanged(isPlaying)
            }
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Sends true only for STATE_BUFFERING and false for every other state, so reaching
                // READY, ENDED or IDLE reports buffering as over.
                viewModel.onBuffering(playbackState == Player.STATE_BUFFERING)
                if (playbackState == Player.STATE_ENDED) viewModel.onPlaybackEnded()
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    DisposableEffect(player) {
        // Publishing the player here is what lets PlaybackService build its media session over it.
        PlaybackService.currentPlayer = player
        SurfaceCleanupDisposable(playerViewRef, player).also { cleanup ->
            return@DisposableEffect object : androidx.compose.runtime.DisposableEffectResult {
                override fun dispose() {
                    // Cleared only if it still refers to this player, so any player published in
                    // the meantime stays in place; the surface cleanup runs afterwards.
                    if (PlaybackService.currentPlayer === player) PlaybackService.currentPlayer = null
                    cleanup.dispose()
                }
            }
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // In picture-in-picture the activity is paused yet still shown, so playback
                // continues. Otherwise the position is handed to onLifecyclePause before pausing.
                Lifecycle.Event.ON_PAUSE -> if (!viewModel.state.value.isPiP) {
                    viewModel.onLifecyclePause(player.currentPosition, player.duration.coerceAtLeast(0L))
                    player.pause()
                }
                // ON_STOP pauses in every mode, picture-in-picture included.
                Lifecycle.Event.ON_STOP -> player.pause()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Closing a panel gives focus back to the controls.
    DisposableEffect(activePanel) {
        if (activePanel == ActivePanel.None) NoOpDisposable()
        else OnRestoreFocusDisposable { runCatching { controlsFocus.requestFocus() } }
    }

    BackHandler {
        when {
            activePanel != ActivePanel.None -> activePanel = ActivePanel.None
            state.upNext != null -> viewModel.dismissUpNext()
            else -> onExit()
        }
    }

    // onPreviewKeyEvent sees every key before the focused child does, and a true result consumes
    // it there.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onPreviewKeyEvent { PlayerScreenLambda(lastInputTimeMs, controlsVisible, player, seekStepMs).invoke(it) as Boolean }
            .focusable(),
    ) {
        // The gesture handler is keyed on seekStepMs, so it restarts with the user's step once the
        // first effect has loaded it.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // PlayerView's built-in controller is turned off; the Compose controls in this
                    // Box take its place.
                    useController = false
                    this.player = player
                    // Stored for SurfaceCleanupDisposable in the player effect above.
                    playerViewRef.value = this
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(seekStepMs, SeekGestureHandler(lastInputTimeMs, player, seekStepMs, viewModel)),
        )
        if (state.isBuffering) {
            Text("…", color = Color.White, fontSize = 32.sp, modifier = Modifier.align(Alignment.Center))
        }
        state.error?.let {
            Text(it, color = Color.White, fontSize = 18.sp, modifier = Modifier.align(Alignment.Center))
        }
        // Picture-in-picture hides the controls even while showControls is set.
        if (state.showControls && !state.isPiP) {
            PlayerControls(
                viewModel = viewModel,
                player = player,
                state = state,
                season = displaySeason.intValue,
                episode = displayEpisode.intValue,
                episodeTitle = displayEpisodeTitle.value,
                resumedFromMs = resumedFromMs,
                controlsFocus = controlsFocus,
                onStartOver = { resumedFromMs = 0L; player.seekTo(0L) },
                onInput = { lastInputTimeMs.set(System.currentTimeMillis()) },
                onPanel = { activePanel = it },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
        if (activePanel != ActivePanel.None) {
            PlayerPanel(
                panel = activePanel,
                player = player,
                speed = speed,
                currentUrl = currentUrl,
                viewModel = viewModel,
                onPanel = { activePanel = it },
                modifier = Modifier.align(Alignment.CenterEnd),
            )
        }
        // Composed last in the Box, so the up-next card is drawn above the controls and panels.
        state.upNext?.let { upNext ->
            UpNextOverlay(upNext, viewModel, Modifier.align(Alignment.TopEnd))
        }
    }
}

/**
 * The subtitle type comes from the URL ending: ".vtt" means WebVTT and anything else means SubRip,
 * so "en.vtt?x=1" is treated as SubRip. The language code also serves as the label.
 */
private fun mediaItemFor(url: String, subtitles: List<Subtitle>): MediaItem =
    MediaItem.Builder()
        .setUri(url)
        .setSubtitleConfigurations(
            subtitles.map { sub ->
                MediaItem.SubtitleConfiguration.Builder(Uri.parse(sub.url))
                    .setId(sub.id)
                    .setLanguage(sub.lang)
                    .setLabel(sub.lang)
                    .setMimeType(if (sub.url.endsWith(".vtt")) MimeTypes.TEXT_VTT else MimeTypes.APPLICATION_SUBRIP)
                    .build()
            },
        )
        .build()

/**
 * D-pad handling: with the controls hidden, left and right seek by [stepMs] and any other key
 * shows the controls; with them shown keys go to the focused control.
 */
fun seekByPointer(
    lastInputTimeMs: AtomicLong,
    controlsVisible: MutableState<Boolean>,
    player: ExoPlayer,
    stepMs: Long,
    event: KeyEvent,
): Boolean {
    // Every event counts as input for the auto-hide timer, including key-ups and keys left
    // unconsumed.
    lastInputTimeMs.set(System.currentTimeMillis())
    // Only ACTION_DOWN with the controls hidden is handled; holding a key repeats ACTION_DOWN, so
    // each repeat seeks again.
    if (controlsVisible.value || event.action != KeyEvent.ACTION_DOWN) return false
    return when (event.keyCode) {
        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MEDIA_REWIND -> {
            // Clamped at 0; for example, at 4 s with a 10 s step it seeks to 0.
            player.seekTo((player.currentPosition - stepMs).coerceAtLeast(0L)); true
        }
        KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
            val duration = player.duration
            // Clamped to a known duration, so 1:55 of 2:00 plus 10 s seeks to 2:00. While the
            // duration is unset (negative), there is no cap.
            player.seekTo((player.currentPosition + stepMs).coerceAtMost(if (duration >= 0L) duration else Long.MAX_VALUE)); true
        }
        // Back is never consumed here, so the screen's back handling still runs.
        KeyEvent.KEYCODE_BACK -> false
        else -> {
            // Any other key shows the controls but is not consumed.
            controlsVisible.value = true
            false
        }
    }
}

/**
 * The callbacks and duration are wrapped in rememberUpdatedState because the seek bar's
 * pointerInput(Unit) block is never restarted and would otherwise keep the first ones.
 */
@Composable
private fun PlayerControls(
    viewModel: PlayerViewModel,
    player: ExoPlayer,
    state: PlayerUiState,
    season: Int,
    episode: Int,
    episodeTitle: String?,
    resumedFromMs: Long,
    controlsFocus: FocusRequester,
    onStartOver: () -> Unit,
    onInput: () -> Unit,
    onPanel: (ActivePanel) -> Unit,
    modifier: Modifier,
) {
    val durationMs = state.durationMs
    // -1 means no scrub is in progress; while scrubbing, the bar and clock show scrubMs instead of
    // the playing position.
    var scrubMs by remember { mutableLongStateOf(-1L) }
    val latestOnShow = rememberUpdatedState { viewModel.showControls() }
    val latestOnResetTimer = rememberUpdatedState(onInput)
    val latestDurationMs = rememberUpdatedState(durationMs)
    val latestOnScrubStart = rememberUpdatedState { scrubMs = player.currentPosition }
    val latestOnScrubMoveTo = rememberUpdatedState { ms: Long -> scrubMs = ms }
    // The player seeks once, on confirm; dragging only moves the preview, and the state returns to
    // -1 afterwards.
    val latestOnScrubConfirm = rememberUpdatedState {
        if (scrubMs >= 0) player.seekTo(scrubMs)
        scrubMs = -1L
    }
    val shownMs = if (scrubMs >= 0) scrubMs else state.currentPositionMs
    Column(
        modifier
            .fillMaxWidth()
            .background(Color(0xB0000000))
            .padding(24.dp),
    ) {
        Text(viewModel.title, color = Color.White, fontSize = 22.sp)
        // For example "S2 E5 · Pilot". With season or episode 0 the line is hidden, and a missing
        // title drops the suffix.
        if (season > 0 && episode > 0) {
            Text(
                "S$season E$episode" + (episodeTitle?.let { " · $it" } ?: ""),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 16.sp,
            )
        }
        Spacer(Modifier.height(12.dp))
        // The seek bar: press, drag and release to scrub.
        Box(
            Modifier
                .fillMaxWidth()
                .height(16.dp)
                .pointerInput(Unit) {
                    awaitEachGesture {
                        timelineScrubRoutine(
                            latestOnShow, latestOnResetTimer, latestDurationMs,
                            latestOnScrubStart, latestOnScrubMoveTo, latestOnScrubConfirm,
                        )
                    }
                }
                .background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(4.dp)),
        ) {
            // For example, 30 min shown of 120 min fills a quarter of the bar; a zero duration
            // leaves the bar empty.
            val fraction = if (durationMs > 0) (shownMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
            Box(
                Modifier
                    .fillMaxWidth(fraction)
                    .height(16.dp)
                    .background(Color.White, RoundedCornerShape(4.dp)),
            )
        }
        Text("${formatTime(shownMs)} / ${formatTime(durationMs)}", color = Color.White, fontSize = 14.sp)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            ControlButton(
                if (state.isPlaying) stringResource(R.string.player_pause) else stringResource(R.string.common_play),
                Modifier.focusRequester(controlsFocus),
            ) {
                onInput()
                // Toggles on the player's own isPlaying, read at click time, while the label
                // follows state.isPlaying.
                if (player.isPlaying) player.pause() else player.play()
            }
            // Start over appears only after a resumed start and goes away once used, since
            // onStartOver zeroes resumedFromMs.
            if (resumedFromMs > 0) ControlButton(stringResource(R.string.player_start_over)) { onInput(); onStartOver() }
            ControlButton(stringResource(R.string.player_audio)) { onInput(); onPanel(ActivePanel.Audio) }
            ControlButton(stringResource(R.string.player_subtitles)) { onInput(); onPanel(ActivePanel.Subtitles) }
            // The speed button opens Settings, whose entries lead to the speed list and to the
            // external-player choice.
            ControlButton(stringResource(R.string.player_speed)) { onInput(); onPanel(ActivePanel.Settings) }
            if (viewModel.type == "series") {
                ControlButton(stringResource(R.string.player_next)) { onInput(); viewModel.playNextEpisode() }
            }
        }
    }
    // Runs each time the controls enter composition, so focus lands on Play/Pause whenever they
    // reappear.
    LaunchedEffect(Unit) { runCatching { controlsFocus.requestFocus() } }
}

@Composable
private fun ControlButton(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // clickable makes the label focusable, so it works from a D-pad as well as by touch.
    Text(
        label,
        color = Color.White,
        fontSize = 16.sp,
        modifier = modifier
            .background(Color.White.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

@Composable
private fun PlayerPanel(
    panel: ActivePanel,
    player: ExoPlayer,
    speed: MutableFloatState,
    currentUrl: String?,
    viewModel: PlayerViewModel,
    onPanel: (ActivePanel) -> Unit,
    modifier: Modifier,
) {
    val context = LocalContext.current
    val off = stringResource(R.string.lang_off)
    // Each panel becomes a list of (label, action) rows. Leaf actions close the panel when done,
    // while Settings rows only switch to a sub-panel.
    val rows: List<Pair<String, () -> Unit>> = when (panel) {
        ActivePanel.Audio -> tracksOf(player, C.TRACK_TYPE_AUDIO, context).map { t ->
            t.label to { onTrackSelected(player, t); onPanel(ActivePanel.None) }
        }
        // Off disables the text track type and passes null to the view model; choosing a track
        // later re-enables the type in onTrackSelected.
        ActivePanel.Subtitles -> listOf<Pair<String, () -> Unit>>(off to {
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build()
            viewModel.onSubtitleSelected(null)
            onPanel(ActivePanel.None)
        }) + tracksOf(player, C.TRACK_TYPE_TEXT, context).map { t ->
            t.label to {
                onTrackSelected(player, t)
                // The view model is given the track's display label, not a language code.
                viewModel.onSubtitleSelected(t.label)
                onPanel(ActivePanel.None)
            }
        }
        ActivePanel.Settings -> listOf(
            context.getString(R.string.player_speed) to { onPanel(ActivePanel.SpeedSub) },
            context.getString(R.string.player_player) to { onPanel(ActivePanel.PlayerSub) },
        )
        ActivePanel.SpeedSub -> SPEEDS.map { s ->
            "${s}x" to { onFloatSelected(player, speed, s); onPanel(ActivePanel.None) }
        }
        ActivePanel.PlayerSub -> listOf(
            context.getString(R.string.player_external) to {
                currentUrl?.let { url ->
                    player.pause()
                    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*")
                    runCatching {
                        context.startActivity(Intent.createChooser(intent, context.getString(R.string.player_open_with)))
                    }
                }
                onPanel(ActivePanel.None)
            },
        )
        ActivePanel.None -> emptyList()
    }
    val focus = remember { FocusRequester() }
    LazyColumn(
        modifier
            .width(320.dp)
            .background(Color(0xE0101010), RoundedCornerShape(12.dp))
            .padding(12.dp),
    ) {
        // With nothing to list, a single notice is shown; the subtitle panel always has at least
        // its Off row.
        if (rows.isEmpty()) {
            item { Text(stringResource(R.string.player_no_tracks), color = Color.White, modifier = Modifier.padding(12.dp)) }
        }
        itemsIndexed(rows) { index, (label, action) ->
            Text(
                label,
                color = Color.White,
                fontSize = 16.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (index == 0) Modifier.focusRequester(focus) else Modifier)
                    .clickable(onClick = action)
                    .padding(12.dp),
            )
        }
    }
    // Keyed on panel, so moving from Settings to a sub-panel focuses the new first row.
    LaunchedEffect(panel) { runCatching { focus.requestFocus() } }
}

/** The tracks of [trackType], labelled by language (or "Track n"), the richest audio first. */
private fun tracksOf(player: ExoPlayer, trackType: Int, context: Context): List<TrackEntry> {
    // n counts supported tracks across all groups in the player's order, so the numbers in
    // fallback labels follow that order and not the sorted one.
    var n = 0
    return player.currentTracks.groups.filter { it.type == trackType }.flatMap { group ->
        (0 until group.length).filter { group.isTrackSupported(it) }.map { i ->
            val format = group.getTrackFormat(i)
            n++
            val label = format.label ?: format.language?.let { java.util.Locale.forLanguageTag(it).displayLanguage }
                ?: context.getString(R.string.player_track_n, n)
            // sortKey is the channel count for audio (for example 6 or 2) and 0 for text;
            // DescendingComparator then orders the list.
            TrackEntry(group, i, label, if (trackType == C.TRACK_TYPE_AUDIO) format.channelCount else 0)
        }
    }.sortedWith(DescendingComparator())
}

private fun onTrackSelected(player: ExoPlayer, track: TrackEntry) {
    // Re-enabling the type first lets a subtitle choice work after Off. The override pins exactly
    // this track and replaces any earlier override for the same type.
    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
        .setTrackTypeDisabled(track.group.type, false)
        .setOverrideForType(TrackSelectionOverride(track.group.mediaTrackGroup, track.trackIndex))
        .build()
}

/** Applies a playback speed from the speed panel. */
fun onFloatSelected(player: ExoPlayer, speed: MutableFloatState, value: Float) {
    // The shared speed state is updated together with the player; PlaybackParameters(value)
    // changes the speed and leaves pitch at 1.
    speed.floatValue = value
    player.playbackParameters = PlaybackParameters(value)
}

@Composable
private fun UpNextOverlay(upNext: UpNextState, viewModel: PlayerViewModel, modifier: Modifier) {
    val ep = upNext.episode
    val focus = remember { FocusRequester() }
    Column(
        modifier
            .padding(24.dp)
            .width(360.dp)
            .background(Color(0xE0101010), RoundedCornerShape(12.dp))
            .padding(16.dp),
    ) {
        Text(stringResource(R.string.player_up_next), color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
        // The episode label falls back from name to title to a numbered string built from
        // episode_fallback.
        Text(
            "S${ep.season} E${ep.episode} · " + (ep.name ?: ep.title ?: stringResource(R.string.episode_fallback, ep.episode)),
            color = Color.White,
            fontSize = 18.sp,
        )
        // The countdown is hidden at 0 and while the next episode is already advancing.
        if (upNext.countdownSec > 0 && !upNext.isAdvancing) {
            Text("${upNext.countdownSec}", color = Color.White, fontSize = 28.sp)
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            ControlButton(stringResource(R.string.player_play_next), Modifier.focusRequester(focus)) {
                viewModel.playNextEpisode()
            }
            ControlButton(stringResource(R.string.common_cancel)) { viewModel.dismissUpNext() }
        }
    }
    // Play next takes focus when the card appears, so a remote's select accepts it at once.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
}

/**
 * Negative input shows as 0:00, and hours appear only from 3600 s; for example, 754 000 ms gives
 * "12:34" and 3 723 000 ms gives "1:02:03".
 */
private fun formatTime(ms: Long): String {
    val total = (ms.coerceAtLeast(0L) / 1000)
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

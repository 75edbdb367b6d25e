/*
 * Plays a trailer video behind a billboard, fading it in once it reaches the ready state and
 * tearing it down as soon as the host activity pauses or stops. One ExoPlayer is kept across
 * recompositions. A startup check releases it if the activity is not yet started, `isPlaying` only
 * toggles `playWhenReady`, and a lifecycle observer releases it on pause or stop. The `trailerUrl`
 * effect attaches a listener and loads one or two progressive sources. A shared `hasBeenReleased`
 * flag lets the first release path win, and every other path checks it before touching the player.
 */
package com.norteren.doevstream.tablet.ui.components

import android.content.ContextWrapper
import android.view.ViewOutlineProvider
import androidx.activity.ComponentActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.norteren.doevstream.core.network.SafeLog

/**
 * Reproductor de trailer para Billboard en tablet.
 */
@androidx.annotation.OptIn(androidx.media3.common.util.UnstableApi::class)
@Composable
fun BillboardTrailerBackground(
    trailerUrl: String,
    secondaryUrl: String?,
    isPlaying: Boolean,
    loop: Boolean = true,
    surface: String = "",
    onEnded: () -> Unit = {},
    onError: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    // Establecer una referencia segura a la Activity real.
    val activity = context.let { ctx ->
        var c = ctx
        // Walks down the wrapper chain through `baseContext` until it reaches a
        // `ComponentActivity`, because the composition context may be a themed or otherwise
        // wrapped context.
        while (c is ContextWrapper) {
            if (c is ComponentActivity) break
            c = c.baseContext
        }
        // If no `ComponentActivity` is found in the chain, this cast throws `ClassCastException`.
        c as ComponentActivity
    }

    // Drives the fade: it is set true on `STATE_READY` and false on a playback error.
    val isPlayerReady = remember { mutableStateOf(false) }
    // Set by whichever release path runs first (startup check, lifecycle observer or dispose), so
    // `stop`/`release` are issued once and later callbacks return early.
    val hasBeenReleased = remember { mutableStateOf(false) }

    // alpha[loading]=0f  alpha[ready]=1f
    val playerAlpha by animateFloatAsState(
        targetValue = if (isPlayerReady.value) 1f else 0f,
        animationSpec = tween(durationMillis = 500),
        label = "trailerReady"
    )

    // Remembered without keys, so it is built once per composition; `repeatMode` takes the `loop`
    // value seen at creation, and `surface` only tags the log lines.
    val player = remember {
        ExoPlayer.Builder(context)
            .build()
            .apply {
                repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
                volume = 1f
                playWhenReady = false
            }.also {
                SafeLog.w("TLR", "PLAYER_CREATED hash=${it.hashCode()} surface=$surface")
            }
    }

    // Si el player nace ya pausado (no hay lifecycle ≥ STARTED), liberarlo de inmediato.
    LaunchedEffect(player) {
        // Runs once after the player is created. If the activity is below `STARTED`, for example
        // only `CREATED`, the player is released before any playback starts.
        val current = activity.lifecycle.currentState
        if (!current.isAtLeast(Lifecycle.State.STARTED)) {
            SafeLog.w("TLR", "PLAYER_BORN_PAUSED hash=${player.hashCode()} surface=$surface state=$current")
            player.playWhenReady = false
            player.stop()
            player.clearMediaItems()
            player.release()
            hasBeenReleased.value = true
        }
    }

    // Guard separado: isPlaying decide autoplay. No destruye nada al pausar.
    LaunchedEffect(isPlaying) {
        // Once released, changes to `isPlaying` do nothing, because the remembered player is not
        // rebuilt.
        if (hasBeenReleased.value) return@LaunchedEffect
        when {
            // With the activity at `STARTED` or later, `isPlaying` true sets `playWhenReady` true
            // and false sets it false. Below `STARTED` the call is only logged and the player
            // state is left as it is.
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && isPlaying -> {
                SafeLog.w("TLR", "PLAYER_PLAY hash=${player.hashCode()} surface=$surface")
                player.playWhenReady = true
            }
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) -> {
                player.playWhenReady = false
            }
            else -> {
                SafeLog.w("TLR", "PLAY_BLOCKED_PAUSED hash=${player.hashCode()} surface=$surface state=${activity.lifecycle.currentState}")
            }
        }
    }

    // ─── Lifecycle ESTRICTO para Trailers de Billboard ──────────────────────────
    // El trailer de billboard DEBE morir en ON_PAUSE, no solo en ON_STOP.
    DisposableEffect(activity) {
        SafeLog.w("TLR", "OBSERVER_ATTACH hash=${player.hashCode()} surface=$surface")
        // Pause and stop are handled the same way. Since `ON_PAUSE` arrives before `ON_STOP`, the
        // stop event normally finds the flag already set and skips the release.
        val observer = LifecycleEventObserver { _, event ->
            SafeLog.w("TLR", "LC_EVENT $event hash=${player.hashCode()} surface=$surface isPlaying=${player.isPlaying} state=${player.playbackState}")
            when (event) {
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                    if (!hasBeenReleased.value) {
                        SafeLog.w("TLR", "PLAYER_CMD pause hash=${player.hashCode()} surface=$surface")
                        player.playWhenReady = false
                        SafeLog.w("TLR", "PLAYER_CMD stop hash=${player.hashCode()} surface=$surface")
                        player.stop()
                        player.clearMediaItems()
                        SafeLog.w("TLR", "PLAYER_CMD release hash=${player.hashCode()} surface=$surface")
                        player.release()
                        hasBeenReleased.value = true
                    }
                }
                else -> {}
            }
        }
        val lifecycle = activity.lifecycle
        lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer when the effect leaves stops a later pause from reaching this
            // composition's player.
            lifecycle.removeObserver(observer)
        }
    }

    // Recarga el player cuando cambia la URL
    DisposableEffect(trailerUrl) {
        // Both callbacks return early after release, so neither the ready state nor
        // `onEnded`/`onError` fire for a player that has been released.
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (hasBeenReleased.value) return
                when (state) {
                    Player.STATE_READY -> isPlayerReady.value = true
                    // With `loop` true, `REPEAT_MODE_ONE` restarts the item, so `onEnded` is only
                    // meant for the non-looping case.
                    Player.STATE_ENDED -> if (!loop) onEnded()
                }
            }
            override fun onPlayerError(error: PlaybackException) {
                if (hasBeenReleased.value) return
                SafeLog.e("Trailer", "ExoPlayer error: ${error.errorCodeName}")
                isPlayerReady.value = false
                onError()
            }
        }
        player.addListener(listener)

        val dataSourceFactory = DefaultHttpDataSource.Factory()

        var mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(trailerUrl))

        // `MergingMediaSource` plays both sources at the same time as one item, combining their
        // tracks, so the secondary URL adds streams rather than queueing after the trailer.
        if (secondaryUrl != null) {
            val secondaryMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(secondaryUrl))
            mediaSource = MergingMediaSource(mediaSource, secondaryMediaSource)
        }

        // Replaces any previous source list. After `prepare`, buffering begins, but playback waits
        // for `playWhenReady`, which the `isPlaying` effect sets.
        player.setMediaSources(listOf(mediaSource))
        player.prepare()

        // Runs when `trailerUrl` changes or the composable leaves. It removes this listener and
        // releases the player unless another path already did.
        onDispose {
            SafeLog.w("TLR", "DISPOSE hash=${player.hashCode()} surface=$surface released=${hasBeenReleased.value}")
            player.removeListener(listener)
            if (!hasBeenReleased.value) {
                player.playWhenReady = false
                player.stop()
                player.release()
                hasBeenReleased.value = true
            }
        }
    }

    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                // The view shares the remembered player, so the release paths above also end what
                // this view shows.
                this.player = player
                useController = false
                // Zoom fills the view and crops overflow; `clipToOutline` with `BOUNDS` keeps the
                // cropped video inside the view's bounds.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                // The view takes no focus, so focus does not land on the video surface.
                isFocusable = false
                isFocusableInTouchMode = false
                clipToOutline = true
                outlineProvider = ViewOutlineProvider.BOUNDS
            }
        },
        modifier = modifier.alpha(playerAlpha)
    )
}

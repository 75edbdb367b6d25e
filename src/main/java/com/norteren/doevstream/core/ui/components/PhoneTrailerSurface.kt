/*
 * Shows a trailer through one remembered ExoPlayer. The first effect loads media whenever the URL
 * pair changes. The listener's first STATE_READY sets ready, which starts playback and fades the
 * view in. The second effect pauses and resumes with the lifecycle and releases the player. The
 * AndroidView only displays the player and never releases it.
 */
package com.norteren.doevstream.core.ui.components

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

/**
 * Plays a trailer inside a card or billboard: [videoUrl] with an optional separate [audioUrl],
 * faded in once the first frame can play. Holds audio focus while playing and pauses while the
 * screen is paused. [onEnded] runs when the trailer finishes, [onError] when it cannot play.
 */
@Composable
fun PhoneTrailerSurface(
    videoUrl: String,
    audioUrl: String?,
    onEnded: () -> Unit,
    onError: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Lets the listener, made once per URL pair, call the newest callbacks without restarting the
    // effect when the caller passes new lambdas.
    val currentOnEnded by rememberUpdatedState(onEnded)
    val currentOnError by rememberUpdatedState(onError)
    var ready by remember { mutableStateOf(false) }
    // Fades from 0 to 1 over 500 ms when ready turns true, and back out when it turns false.
    val alpha by animateFloatAsState(if (ready) 1f else 0f, tween(500), label = "phoneTrailerReady")
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            // The player asks for audio focus itself and pauses when another app takes it.
            setAudioAttributes(AudioAttributes.DEFAULT, true)
            // Playback starts only from the STATE_READY branch, so nothing plays before the first
            // frame can show.
            playWhenReady = false
        }
    }

    DisposableEffect(videoUrl, audioUrl) {
        // Reset so that each new URL pair fades in again and starts from its own first
        // STATE_READY.
        ready = false
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    // The guard makes this fire once per load, so a READY after rebuffering does
                    // not undo a lifecycle pause.
                    Player.STATE_READY -> if (!ready) {
                        ready = true
                        player.playWhenReady = true
                    }
                    Player.STATE_ENDED -> currentOnEnded()
                    else -> Unit
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // Clearing ready fades the view out and keeps ON_RESUME from calling play on the
                // failed load.
                ready = false
                currentOnError()
            }
        }
        player.addListener(listener)
        val factory = ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory())
        val video = factory.createMediaSource(MediaItem.fromUri(videoUrl))
        // With audioUrl, both sources merge into one timeline played together; otherwise the video
        // source plays alone.
        player.setMediaSource(
            if (audioUrl != null) MergingMediaSource(video, factory.createMediaSource(MediaItem.fromUri(audioUrl))) else video,
        )
        player.prepare()
        onDispose {
            player.removeListener(listener)
            // Stop, not release, so the same player can load the next URL pair.
            player.stop()
        }
    }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> player.pause()
                // Resumes only media that had become ready; a load still in progress starts itself
                // from STATE_READY.
                Lifecycle.Event.ON_RESUME -> if (ready) player.play()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // This effect is keyed only on lifecycleOwner, so this is where the player's native
            // resources are freed when the composable leaves.
            player.release()
        }
    }

    AndroidView(
        factory = { ctx -> createPlayerView(player, ctx) },
        modifier = modifier.fillMaxSize().alpha(alpha),
    )
}

private fun createPlayerView(player: ExoPlayer, context: Context): PlayerView =
    PlayerView(context).apply {
        this.player = player
        // No on-screen controls; with focus disabled below, the view cannot take D-pad or touch
        // focus from the surrounding card.
        useController = false
        // The surface fills the card, so the video is cropped rather than letterboxed.
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        isFocusable = false
        isFocusableInTouchMode = false
    }

/*
 * Shows a trailer full screen from stream URLs held in TrailerViewModel state. TrailerScreen shows
 * a spinner while isExtracting is true. Once videoUrl is set, it passes the video URL and optional
 * audio URL to PhoneTrailerPlayer. That player builds one ExoPlayer per video URL, merges separate
 * video and audio sources, fades its view in when playback is ready, and reports errors through
 * onError to model.onPlaybackError. When state.failed becomes true, the screen tries to open the
 * video in another app and then calls onBack.
 */
package com.norteren.doevstream.feature.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.Box
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.norteren.doevstream.core.ui.theme.DoevRed

@Composable
private fun PhoneTrailerPlayer(
    videoUrl: String,
    audioUrl: String?,
    onError: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Drives the fade: alpha animates from 0 to 1 over 500 ms once the listener sees STATE_READY.
    var playerReady by remember { mutableStateOf(false) }
    // Keyed on videoUrl, so a new URL gets a fresh player and this flag resets to false. Both
    // listener callbacks and onDispose check it so they never act on a released player.
    var playerReleased by remember(videoUrl) { mutableStateOf(false) }
    val alpha by animateFloatAsState(
        targetValue = if (playerReady) 1f else 0f,
        animationSpec = tween(500),
        label = "trailerReady"
    )
    
    // Remembered so recompositions reuse one player per video URL; it is prepared and released by
    // the effect below.
    val player = remember(videoUrl) {
        // playWhenReady starts false so playback begins only when the listener sees STATE_READY,
        // at the same moment the view starts fading in.
        ExoPlayer.Builder(context).build().apply {
            volume = 1f
            playWhenReady = false
        }
    }

    DisposableEffect(videoUrl) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // Every transition into STATE_READY, including after buffering, sets these again.
                // Repeating it has no further effect.
                if (!playerReleased && state == Player.STATE_READY) {
                    playerReady = true
                    player.playWhenReady = true
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // An error after release is ignored. Otherwise the view is hidden again and the
                // caller is told.
                if (playerReleased) return
                playerReady = false
                onError()
            }
        }
        player.addListener(listener)

        // One HTTP progressive factory builds both sources. With an audioUrl, MergingMediaSource
        // plays the video-only and audio-only streams together as one item.
        val factory = ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory())
        val videoSource = factory.createMediaSource(MediaItem.fromUri(videoUrl))
        val source = if (audioUrl != null) {
            val audioSource = factory.createMediaSource(MediaItem.fromUri(audioUrl))
            MergingMediaSource(videoSource, audioSource)
        } else {
            videoSource
        }

        player.setMediaSource(source)
        player.prepare()

        // The listener is removed first so no callback reaches state after disposal. The flag
        // keeps a second dispose from stopping or releasing the player again.
        onDispose {
            player.removeListener(listener)
            if (!playerReleased) {
                player.playWhenReady = false
                player.stop()
                player.release()
                playerReleased = true
            }
        }
    }

    // The factory runs once per view. Update rebinds the view when a new videoUrl brings a new
    // player.
    AndroidView(
        factory = { ctx -> createPlayerView(player, ctx) },
        update = { view -> view.player = player },
        modifier = modifier.fillMaxSize().alpha(alpha)
    )
}

/**
 * The built-in controller is shown. Focus is turned off so the PlayerView does not take focus.
 */
private fun createPlayerView(player: ExoPlayer, context: android.content.Context): PlayerView {
    return PlayerView(context).apply {
        this.player = player
        useController = true
        resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
        isFocusable = false
        isFocusableInTouchMode = false
    }
}

@Composable
fun TrailerScreen(
    videoIds: List<String>,
    onBack: () -> Unit
) {
    // With no IDs, the screen returns at once, and no view model or player is created.
    if (videoIds.isEmpty()) {
        onBack()
        return
    }

    val model: TrailerViewModel = viewModel()
    val state by model.state.collectAsState()
    val context = LocalContext.current

    // Keyed on failed, so this runs each time the flag changes but acts only when it is true. It
    // prefers currentYtId and falls back to the first ID. For example, if currentYtId is null and
    // videoIds is ["abc"], "abc" is used. The YouTube app scheme is tried first, then the web URL.
    // Exceptions from each attempt are swallowed, and onBack runs either way.
    LaunchedEffect(state.failed) {
        if (state.failed) {
            val key = state.currentYtId ?: videoIds.firstOrNull()
            key?.let {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$it")))
                } catch (_: Exception) {
                    try {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/watch?v=$it")))
                    } catch (_: Exception) {}
                }
            }
            onBack()
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (state.isExtracting) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = DoevRed)
        } else if (state.videoUrl != null) {
            // The null check above was made on the same state value, so the non-null assertion
            // matches it.
            PhoneTrailerPlayer(
                videoUrl = state.videoUrl!!,
                audioUrl = state.audioUrl,
                onError = { model.onPlaybackError() }
            )
        }

        // Placed after the content in the Box so it draws on top, and padded below the status bar.
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.TopStart).statusBarsPadding().padding(8.dp)
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
        }
    }
}

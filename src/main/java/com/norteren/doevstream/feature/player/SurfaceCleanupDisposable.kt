/*
 * Releases the ExoPlayer when its effect is disposed, after first withdrawing any frame-rate
 * request on the PlayerView's SurfaceView.
 */
package com.norteren.doevstream.feature.player

import android.os.Build
import android.view.Surface
import android.view.SurfaceView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * A [DisposableEffectResult] that resets the player view's still-valid video
 * surface on API 30+ and then releases the player.
 */
class SurfaceCleanupDisposable(
    private val playerViewRef: MutableState<PlayerView?>,
    private val player: ExoPlayer,
) : DisposableEffectResult {

    override fun dispose() {
        val view = playerViewRef.value?.videoSurfaceView as? SurfaceView
        // The surface is touched only when the view exists, is a SurfaceView and has a valid
        // surface; otherwise only the release runs.
        view?.holder?.surface?.takeIf { it.isValid }?.let { surface ->
            when {
                // A rate of 0 clears the earlier preference. API 31 and later pass
                // CHANGE_FRAME_RATE_ALWAYS, API 30 uses the two-argument form, and older versions
                // skip this step.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                    surface.setFrameRate(0f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT, Surface.CHANGE_FRAME_RATE_ALWAYS)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    surface.setFrameRate(0f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT)
            }
        }
        // The release runs on every path, whether or not a surface was reset.
        player.release()
    }
}

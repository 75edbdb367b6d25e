package com.norteren.doevstream.feature.player

import android.os.Build
import android.view.SurfaceView
import androidx.media3.exoplayer.ExoPlayer
import unnamed.ApiLevel30Calls
import unnamed.ApiLevel31Calls
import unnamed.DisposeCallback
import unnamed.ValueState
import unnamed.VideoPlayerView

/**
 * A [DisposeCallback] that resets the player view's still-valid video
 * surface on API 30+ and then releases the player.
 */
class SurfaceCleanupDisposable(
    private val playerViewRef: ValueState<VideoPlayerView?>,
    private val player: ExoPlayer,
) : DisposeCallback {

    /**
     * The surface is reset before the player is released; only a valid surface is touched.
     */
    override fun dispose() {
        val view = playerViewRef.value?.videoSurfaceView as? SurfaceView
        view?.holder?.surface?.takeIf { it.isValid }?.let { surface ->
            when {
                // API 31+ uses its own reset call; the API 30 branch covers R only.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                    ApiLevel31Calls.resetSurface(surface)

                // Below API 30 no reset happens, but the player is still released.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    ApiLevel30Calls.resetSurface(surface)
            }
        }
        // Runs whether or not a surface was found, so the player is always released.
        player.release()
    }
}

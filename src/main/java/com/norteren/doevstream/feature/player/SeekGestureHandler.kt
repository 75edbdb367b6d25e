/*
 * Turns taps on the player surface into playback actions. A double tap seeks by seekStepMs,
 * backward or forward depending on which half of the width was hit. A single tap toggles the
 * controls through the view model. Both gestures refresh lastInputTimeMs.
 */
package com.norteren.doevstream.feature.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.atomic.AtomicLong

internal class SeekGestureHandler(
    private val lastInputTimeMs: AtomicLong,
    private val player: ExoPlayer,
    private val seekStepMs: Long,
    private val viewModel: PlayerViewModel,
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        val pointerInputScope = this
        pointerInputScope.detectTapGestures(
            onDoubleTap = { offset ->
                lastInputTimeMs.set(System.currentTimeMillis())
                // Left of the middle of the width seeks back.
                val tappedLeftSide = offset.x <
                    pointerInputScope.size.width / 2
                if (tappedLeftSide) {
                    // Backward seeks stop at zero: at 4 s with a 10 s step, the seek goes to 0
                    // rather than -6 s.
                    player.seekTo((player.currentPosition - seekStepMs).coerceAtLeast(0L))
                } else {
                    val target = player.currentPosition + seekStepMs
                    val duration = player.duration
                    // A negative duration means it is still unknown, so the forward seek is not
                    // clamped.
                    val maxDuration = if (duration >= 0L) duration else Long.MAX_VALUE
                    // Forward seeks stop at the duration: at 95 s of a 100 s clip with a 10 s
                    // step, the 105 s target is cut to 100 s.
                    player.seekTo(target.coerceAtMost(maxDuration))
                }
            },
            onTap = {
                viewModel.toggleControls()
                lastInputTimeMs.set(System.currentTimeMillis())
            }
        )
    }
}

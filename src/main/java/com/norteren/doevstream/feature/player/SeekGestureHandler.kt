package com.norteren.doevstream.feature.player

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.atomic.AtomicLong
import unnamed.GestureInputNode
import unnamed.GestureScope
import unnamed.PlayerImpl
import unnamed.detectTaps

/**
 * Double tap seeks back or forward by seekStepMs depending on which half was tapped; single tap
 * toggles controls. Both reset the input timer.
 */
internal class SeekGestureHandler(
    private val lastInputTimeMs: AtomicLong,
    private val player: ExoPlayer,
    private val seekStepMs: Long,
    private val viewModel: PlayerViewModel,
) : PointerInputEventHandler {

    override suspend fun invoke(pointerInputScope: GestureScope) {
        pointerInputScope.detectTaps(
            onDoubleTap = { offset ->
                lastInputTimeMs.set(System.currentTimeMillis())
                // Upper 32 bits of the packed values hold the x coordinate / width.
                val tappedLeftSide = Float.fromBits((offset.packedValue shr 32).toInt()) <
                    ((pointerInputScope as GestureInputNode).boundsSize shr 32).toInt() / 2
                if (tappedLeftSide) {
                    (player as PlayerImpl).seekToMs((player.currentPositionMs() - seekStepMs).coerceAtLeast(0L))
                } else {
                    // Example: at 95000 ms with a 10000 ms step and 100000 ms duration, target is
                    // 105000 and is clamped to 100000.
                    val target = (player as PlayerImpl).currentPositionMs() + seekStepMs
                    val duration = player.duration
                    // A negative duration means it is still unknown, so the forward seek clamps to
                    // 0 rather than a negative bound.
                    val maxDuration = if (duration >= 0L) duration else 0L
                    player.seekToMs(target.coerceAtMost(maxDuration))
                }
            },
            onTap = {
                viewModel.toggleControls()
                lastInputTimeMs.set(System.currentTimeMillis())
            }
        )
    }
}

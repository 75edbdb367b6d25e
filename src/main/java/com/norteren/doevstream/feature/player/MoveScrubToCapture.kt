/*
 * A private suspend function that waits 200 ms and then passes the same arguments to
 * captureFramesForScrub, with captureTarget as the position.
 */
package com.norteren.doevstream.feature.player

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay

private suspend fun moveScrubToCapture(
    player: ExoPlayer,
    playerView: PlayerView,
    captureTarget: Long,
    dur: Long,
    thumbnailCache: ThumbnailCache,
    origPos: Long,
    seekStepMs: Long
) {
    // Wait briefly, then capture frames around the target position
    delay(200)
    // This line runs only if the coroutine survives the delay, because delay throws when the
    // coroutine is cancelled.
    captureFramesForScrub(player, playerView, captureTarget, dur, thumbnailCache, origPos, seekStepMs)
}

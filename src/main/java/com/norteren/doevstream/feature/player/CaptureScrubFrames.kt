/*
 * A private suspend wrapper that passes its arguments unchanged to captureFramesForScrub, with
 * startPos as the position to capture from.
 */
package com.norteren.doevstream.feature.player

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

private suspend fun captureScrubFrames(
    player: ExoPlayer,
    playerView: PlayerView,
    startPos: Long,
    dur: Long,
    thumbnailCache: ThumbnailCache,
    origPos: Long,
    seekStepMs: Long
) {
    // This runs in the caller's coroutine, so this function returns only after
    // captureFramesForScrub finishes.
    captureFramesForScrub(player, playerView, startPos, dur, thumbnailCache, origPos, seekStepMs)
}

/*
 * Watches an ExoPlayer's events to drive stream failover. When the first frame renders, the view
 * model judges the clip's duration: a placeholder is reported through reportEndedAsDud, and
 * anything else marks the current attempt as succeeded. Timeline changes repeat the placeholder
 * check, and player errors go to reportFailed. All shared state lives in Compose state holders
 * that the caller passes in.
 */
package com.norteren.doevstream.feature.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import com.norteren.doevstream.core.network.SafeLog

class PlayerEventListener(
    private val player: ExoPlayer,
    private val viewModel: PlayerViewModel,
    private val reportEndedAsDud: (durationMs: Long) -> Unit,
    private val hasRenderedFirstFrame: MutableState<Boolean>,
    private val detectedVideoFps: MutableFloatState,
    private val succeededForAttempt: MutableIntState,
    private val streamAttemptKey: MutableIntState,
    private val reportFailed: (why: String) -> Unit,
) : Player.Listener {

    override fun onRenderedFirstFrame() {
        hasRenderedFirstFrame.value = true
        // The frame rate is kept only when the format reports a positive value, so an unknown rate
        // leaves the earlier detected value in place.
        player.videoFormat?.let { format ->
            if (format.frameRate > 0f) {
                detectedVideoFps.floatValue = format.frameRate
            }
        }
        if (viewModel.isPlaceholderStream(player.duration)) {
            SafeLog.w("Failover", "placeholder clip (${player.duration}ms) -> next candidate")
            reportEndedAsDud(player.duration)
        } else {
            // Report success only once per stream attempt.
            if (succeededForAttempt.intValue != streamAttemptKey.intValue) {
                // For example, once both keys hold 3, another first frame on attempt 3 does
                // nothing until streamAttemptKey moves to 4.
                succeededForAttempt.intValue = streamAttemptKey.intValue
                viewModel.onStreamSucceeded()
            }
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        // The duration may only become known after the first frame has
        // rendered, so the placeholder check is repeated once it lands.
        if (hasRenderedFirstFrame.value && viewModel.isPlaceholderStream(player.duration)) {
            SafeLog.w(
                "Failover",
                "placeholder clip (${player.duration}ms, late duration) -> next candidate"
            )
            reportEndedAsDud(player.duration)
        }
    }

    /**
     * Every playback error is forwarded with its error code name as the reason, and reportFailed
     * decides what happens next.
     */
    override fun onPlayerError(error: PlaybackException) {
        reportFailed("player error: ${error.errorCodeName}")
    }
}

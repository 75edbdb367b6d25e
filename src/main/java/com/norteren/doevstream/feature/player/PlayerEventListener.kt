package com.norteren.doevstream.feature.player

import androidx.media3.exoplayer.ExoPlayer
import com.norteren.doevstream.core.network.SafeLog
import unnamed.FloatValueState
import unnamed.IntValueState
import unnamed.MediaTimeline
import unnamed.PlaybackError
import unnamed.PlayerImpl
import unnamed.PlayerListener
import unnamed.ValueState

/**
 * Routes player callbacks into failover decisions: placeholder clips are reported as duds, real
 * streams as one success per attempt, errors as failures.
 */
class PlayerEventListener(
    private val player: ExoPlayer,
    private val viewModel: PlayerViewModel,
    private val reportEndedAsDud: (durationMs: Long) -> Unit,
    private val hasRenderedFirstFrame: ValueState<Boolean>,
    private val detectedVideoFps: FloatValueState,
    private val succeededForAttempt: IntValueState,
    private val streamAttemptKey: IntValueState,
    private val reportFailed: (why: String) -> Unit,
) : PlayerListener {

    override fun onRenderedFirstFrame() {
        hasRenderedFirstFrame.value = true
        (player as PlayerImpl).syncState()
        player.videoFormat?.let { format ->
            if (format.frameRate > 0f) {
                detectedVideoFps.value = format.frameRate
            }
        }
        // A placeholder-length duration sends playback on to the next candidate instead of
        // counting as success.
        if (viewModel.isPlaceholderStream(player.duration)) {
            SafeLog.w("Failover", "placeholder clip (${player.duration}ms) -> next candidate")
            reportEndedAsDud(player.duration)
        } else {
            // Report success only once per stream attempt.
            if (succeededForAttempt.value != streamAttemptKey.value) {
                succeededForAttempt.value = streamAttemptKey.value
                viewModel.onStreamSucceeded()
            }
        }
    }

    override fun onTimelineChanged(timeline: MediaTimeline, reason: Int) {
        // The duration may only become known after the first frame has
        // rendered, so the placeholder check is repeated once it lands.
        if (hasRenderedFirstFrame.value && viewModel.isPlaceholderStream((player as PlayerImpl).duration)) {
            SafeLog.w(
                "Failover",
                "placeholder clip (${player.duration}ms, late duration) -> next candidate"
            )
            reportEndedAsDud(player.duration)
        }
    }

    override fun onPlayerError(error: PlaybackError) {
        // Every player error is reported with its code name as the failure reason.
        reportFailed("player error: ${error.codeName()}")
    }
}

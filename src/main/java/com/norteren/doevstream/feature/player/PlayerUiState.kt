/*
 * An immutable snapshot of the player screen's state; by default controls are shown and nothing is
 * playing, buffering, failed or ended.
 */
package com.norteren.doevstream.feature.player

data class PlayerUiState(
    val isPlaying: Boolean = false,
    val currentPositionMs: Long = 0L,
    val durationMs: Long = 0L,
    val isBuffering: Boolean = false,
    val error: String? = null,
    val showControls: Boolean = true,
    val subtitleTrack: String? = null,
    val isPiP: Boolean = false,
    val upNext: UpNextState? = null,
    val playbackEnded: Boolean = false
)

package com.norteren.doevstream.feature.player

/** ExoPlayer buffer tuning for the current memory budget (all values in ms). */
data class BufferDurations(
    val minMs: Int,
    val maxMs: Int,
    val playbackMs: Int,
    val rebufferMs: Int,
)

/*
 * Describes one playable source from an addon, found by URL or infoHash.
 */
package com.norteren.doevstream.feature.player

data class StreamCandidate(
    val url: String?,
    val infoHash: String?,
    val addonId: String,
    val addonName: String,
    val label: String,
    val looksMislabeled: Boolean = false
)

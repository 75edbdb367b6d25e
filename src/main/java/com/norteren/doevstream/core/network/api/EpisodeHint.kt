package com.norteren.doevstream.core.network.api

/**
 * What the show's own metadata (Cinemeta) says about one episode — the facts needed to judge a file
 * name: when the show premiered, what this episode is titled, and when it was released.
 */
data class EpisodeHint(
    val showStartYear: Int?,
    val episodeTitle: String?,
    val releasedEpochMs: Long?,
)

package com.norteren.doevstream.feature.player

/** Describes the episode to play next. */
data class NextEpisodeEvent(
    val url: String?,
    val infoHash: String?,
    val season: Int,
    val episode: Int,
    val episodeTitle: String,
    val poster: String?,
    val episodeThumbnailUrl: String?,
)

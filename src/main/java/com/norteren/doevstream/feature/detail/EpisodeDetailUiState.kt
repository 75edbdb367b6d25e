/*
 * Immutable state for the episode detail screen, with defaults describing its initial load.
 */
package com.norteren.doevstream.feature.detail

/**
 * Defaults: streams loading, kids check pending, no error, empty title.
 */
data class EpisodeDetailUiState(
    val kidsCheck: EpisodeKidsCheck = EpisodeKidsCheck.PENDING,
    val streamGroups: List<StreamGroup> = emptyList(),
    val isLoadingStreams: Boolean = true,
    val isWatched: Boolean = false,
    val error: String? = null,
    val episodeTitle: String = "",
    val episodeOverview: String? = null,
    val episodeThumbnail: String? = null,
)

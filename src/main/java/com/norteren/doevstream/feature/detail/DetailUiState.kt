/*
 * Holds, as one immutable value, everything the detail screen shows: metadata, stream groups,
 * loading and error flags, trailer search results, localized text, backdrops and episode progress.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.model.MetaFull

/**
 * The defaults describe the state before anything loads: meta is null while isLoadingMeta is
 * already true, and selectedSeason starts at 1. Every field is a val, so any change builds a new
 * instance, for example with copy.
 */
data class DetailUiState(
    val meta: MetaFull? = null,
    val streamGroups: List<StreamGroup> = emptyList(),
    val isLoadingMeta: Boolean = true,
    val isLoadingStreams: Boolean = false,
    val error: String? = null,
    val isInMyList: Boolean = false,
    val selectedSeason: Int = 1,
    val trailerVideoId: String? = null,
    val trailerVideoIds: List<String> = emptyList(),
    val trailerError: String? = null,
    val isSearchingTrailer: Boolean = false,
    val localizedName: String? = null,
    val localizedOverview: String? = null,
    val localizedGenres: List<String> = emptyList(),
    val backdropUrls: List<String> = emptyList(),
    val watchedEpisodes: Set<EpisodeKey> = emptySet(),
    val seasonProgress: Map<Int, SeasonProgress> = emptyMap()
)

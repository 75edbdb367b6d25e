package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.entity.WatchPositionEntity
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.network.model.WatchProvider

class TvDetailViewModel : ViewModel() {

    /**
     * Every field has a default, so TvDetailState() is a valid empty state: no selection, no
     * trailer, nothing loading.
     */
    data class TvDetailState(
        val streamAddons: List<AddonChip> = emptyList(),
        val watchPosition: WatchPositionEntity? = null,
        val watchHistory: WatchHistoryEntity? = null,
        val isInMyList: Boolean = false,
        val activePanel: PanelContent? = null,
        val watchProviders: List<WatchProvider> = emptyList(),
        val selectedEpisode: Episode? = null,
        val selectedEpisodePosition: WatchPositionEntity? = null,
        val isLoadingStream: Boolean = false,
        val selectedStream: StreamObject? = null,
        val trailerCandidates: List<String> = emptyList(),
        val trailerCandidateIndex: Int = 0,
        val trailerStreamUrl: String? = null,
        val trailerAudioUrl: String? = null,
        val trailerFullscreen: Boolean = false,
        val trailerShowWhenReady: Boolean = false,
        val localizedName: String? = null,
        val localizedOverview: String? = null,
        val watchedEpisodes: Set<EpisodeKey> = emptySet(),
        val seasonProgress: Map<Int, SeasonProgress> = emptyMap(),
    ) {
        /**
         * Yields null instead of throwing when the index is past the end or negative, so stepping
         * trailerCandidateIndex beyond the last candidate means no trailer. With three candidates,
         * index 2 gives the last one and index 3 gives null.
         */
        val trailerVideoId: String? get() = trailerCandidates.getOrNull(trailerCandidateIndex)
    }

}

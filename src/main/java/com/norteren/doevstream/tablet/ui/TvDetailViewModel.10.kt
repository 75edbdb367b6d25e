package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.entity.WatchPositionEntity
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.network.model.WatchProvider

/**
 * Holds the types that describe the TV detail screen: the state snapshot, the side-panel variants
 * and the stream handed to playback.
 */
class TvDetailViewModel : ViewModel() {

    /**
     * A stream the player is asked to open. url and infoHash are both nullable, so callers must
     * handle either being absent. season and episode are plain Ints with no null case, so every
     * StreamToPlay carries some season and episode value.
     */
    data class StreamToPlay(
        val url: String?,
        val infoHash: String?,
        val title: String,
        val poster: String?,
        val season: Int,
        val episode: Int
    )

    /** Content shown in the active panel */
    sealed class PanelContent {
        /** All episodes, with the list of seasons and the selected season */
        data class EpisodesPanel(
            val seasons: List<Int>,
            val selectedSeason: Int,
            val allVideos: List<com.norteren.doevstream.core.network.model.Episode>
        ) : PanelContent()

        /** Stream list for one addon */
        data class AddonStreams(
            val addonName: String,
            val addonLogo: String?,
            val streams: List<StreamObject>,
            val isLoading: Boolean = false,
            val currentEpisode: com.norteren.doevstream.core.network.model.Episode? = null
        ) : PanelContent()

        /** Audio and subtitle languages */
        data class AudioSubs(
            val audioLanguages: List<String> = emptyList(),
            val subtitleLanguages: List<String> = emptyList(),
            val isLoading: Boolean = false
        ) : PanelContent()

        /** "More like this" recommendations */
        data class MoreLikeThis(
            val items: List<com.norteren.doevstream.core.network.model.MetaPreview> = emptyList(),
            val isLoading: Boolean = false
        ) : PanelContent()

        /** Credits panel for the full metadata */
        data class CreditsPanel(
            val meta: com.norteren.doevstream.core.network.model.MetaFull
        ) : PanelContent()
    }

    /** Watched/total episode count for one season */
    data class SeasonProgress(val watched: Int, val total: Int)

    /**
     * Immutable screen state whose every field has a default, so an empty TvDetailState() is a
     * valid "nothing loaded" screen. trailerCandidateIndex points into trailerCandidates and
     * defaults to 0 even when that list is empty, so check the list size before indexing.
     * watchedEpisodes is a Set, so marking the same episode twice leaves a single entry.
     * seasonProgress is keyed by season number; for example, 3 watched of 10 in season 2 is stored
     * as 2 -> SeasonProgress(3, 10).
     */
    data class TvDetailState(
        val streamAddons: List<AddonChip> = emptyList(),
        val watchPosition: WatchPositionEntity? = null,
        val watchHistory: WatchHistoryEntity? = null,
        val isInMyList: Boolean = false,
        /** null = no panel shown; non-null = currently showing this content */
        val activePanel: PanelContent? = null,
        val watchProviders: List<WatchProvider> = emptyList(),
        /** Currently selected episode */
        val selectedEpisode: Episode? = null,
        /** Position saved for the currently selected episode */
        val selectedEpisodePosition: WatchPositionEntity? = null,
        /** True while a stream fetch is in progress */
        val isLoadingStream: Boolean = false,
        /** Stream chosen by the user */
        val selectedStream: StreamObject? = null,
        /** Trailer candidates */
        val trailerCandidates: List<String> = emptyList(),
        val trailerCandidateIndex: Int = 0,
        val trailerStreamUrl: String? = null,
        /** Separate trailer audio stream URL, if any */
        val trailerAudioUrl: String? = null,
        val trailerFullscreen: Boolean = false,
        val trailerShowWhenReady: Boolean = false,
        /** Localized display data */
        val localizedName: String? = null,
        val localizedOverview: String? = null,
        /** Episodes marked as watched */
        val watchedEpisodes: Set<EpisodeKey> = emptySet(),
        /** Watched/total episodes per season */
        val seasonProgress: Map<Int, SeasonProgress> = emptyMap()
    )

}

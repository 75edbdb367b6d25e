package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.api.buildStreamUrl
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.tablet.ui.TvDetailViewModel.AddonChip
import com.norteren.doevstream.tablet.ui.TvDetailViewModel.PanelContent
import kotlinx.coroutines.flow.update

/**
 * Loads one addon's streams for an episode into the panel, which keeps the episode, whether the
 * load succeeds or fails.
 */
internal suspend fun TvDetailViewModel.playEpisodeViaFirstAddonStreams(
        chip: AddonChip, ep: Episode
) {
    try {
        // The stream base is the manifest URL without its "/manifest.json" tail. If the tail is
        // absent, the URL is used unchanged.
        val baseUrl = chip.manifestUrl.removeSuffix("/manifest.json")
        // Episodes are always requested under the "series" type, keyed by the episode id.
        val videoId = buildStreamUrl(baseUrl, "series", ep.id)
        val response = service.getStreams(videoId)
        _state.update {
            it.copy(
                    activePanel =
                            PanelContent.AddonStreams(
                                    chip.name,
                                    chip.logo,
                                    response.streams,
                                    currentEpisode = ep
                            )
            )
        }
    } catch (e: Exception) {
        // On any failure the panel shows the addon with no streams.
        _state.update {
            it.copy(
                    activePanel =
                            PanelContent.AddonStreams(chip.name, chip.logo, emptyList(), currentEpisode = ep)
            )
        }
    }
}

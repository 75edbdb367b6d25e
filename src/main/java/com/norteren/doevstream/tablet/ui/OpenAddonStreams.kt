/*
 * Turns a chip's addon manifest URL into a stream request and writes the result into the view
 * model's state as the active addon stream panel. Failures are swallowed, so the panel always
 * opens.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.api.buildStreamUrl
import kotlinx.coroutines.flow.update

/**
 * Fetches streams from a specific addon and opens the addon stream panel.
 * On failure the panel opens with an empty stream list.
 */
internal suspend fun TvDetailViewModel.openAddonStreamsLoader(chip: TvDetailViewModel.AddonChip) {
    try {
        val manifestUrl = chip.manifestUrl.removeSuffix("/manifest.json")
        // An episode selected in state supplies the video id; otherwise contentId is used, as for
        // a movie.
        val videoId = _state.value.selectedEpisode?.id ?: contentId
        val url = buildStreamUrl(manifestUrl, contentType, videoId)

        val result = service.getStreams(url)
        // When the addon returns no streams, selectedStream keeps its previous value rather than
        // becoming null.
        _state.update { current ->
            current.copy(
                activePanel = TvDetailViewModel.PanelContent.AddonStreams(
                    addonName = chip.name,
                    addonLogo = chip.logo,
                    streams = result.streams,
                    isLoading = false,
                    currentEpisode = current.selectedEpisode
                ),
                selectedStream = result.streams.firstOrNull() ?: current.selectedStream
            )
        }
    } catch (_: Exception) {
        _state.update { current ->
            current.copy(
                activePanel = TvDetailViewModel.PanelContent.AddonStreams(
                    addonName = chip.name,
                    addonLogo = chip.logo,
                    streams = emptyList(),
                    isLoading = false
                )
            )
        }
    }
}

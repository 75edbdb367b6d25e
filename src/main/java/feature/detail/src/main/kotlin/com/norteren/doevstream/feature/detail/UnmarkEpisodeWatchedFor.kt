/*
 * Clears the watched mark on one episode for loadedId using the episode's season and number.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.model.Episode

internal suspend fun DetailViewModel.unmarkEpisodeWatchedFor(ep: Episode) {
    traktRepository.unmarkEpisodeWatched(loadedId, ep.season, ep.episode)
}

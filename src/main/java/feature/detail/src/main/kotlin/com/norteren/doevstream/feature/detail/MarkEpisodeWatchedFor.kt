/*
 * Marks one episode watched through traktRepository, using the view model's loadedId with the
 * episode's season and number; now passes through unchanged.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.model.Episode

internal suspend fun DetailViewModel.markEpisodeWatchedFor(ep: Episode, now: String) {
    traktRepository.markEpisodeWatched(loadedId, ep.season, ep.episode, now)
}

/*
 * Clears the watched marks on the listed episodes of a season for loadedId.
 */
package com.norteren.doevstream.feature.detail

internal suspend fun DetailViewModel.unmarkSeasonWatchedFor(season: Int, epNums: List<Int>) {
    traktRepository.unmarkSeasonWatched(loadedId, season, epNums)
}

/*
 * Marks the listed episodes of a season watched for loadedId through traktRepository.
 */
package com.norteren.doevstream.feature.detail

internal suspend fun DetailViewModel.markSeasonWatchedFor(season: Int, epNums: List<Int>, now: String) {
    traktRepository.markSeasonWatched(loadedId, season, epNums, now)
}

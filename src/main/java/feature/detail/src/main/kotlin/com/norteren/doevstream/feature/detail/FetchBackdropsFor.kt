/*
 * Loads backdrops for the given id and type by handing both, unchanged, to fetchBackdrops.
 */
package com.norteren.doevstream.feature.detail

internal suspend fun DetailViewModel.fetchBackdropsFor(imdbId: String, type: String) {
    fetchBackdrops(imdbId, type)
}

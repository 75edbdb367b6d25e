/*
 * Forwards language, kids flag, band and profile unchanged to loadNewMoviesRow and returns its
 * result.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand

internal suspend fun MoviesShowsProviderViewModel.loadNewMoviesRowResult(
    language: String,
    isKids: Boolean,
    band: KidsBand,
    profileId: String,
) = loadNewMoviesRow(language, isKids, band, profileId)

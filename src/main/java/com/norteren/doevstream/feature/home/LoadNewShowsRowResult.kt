/*
 * Forwards all four arguments unchanged to loadNewShowsRow and returns its result.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand

internal suspend fun MoviesShowsProviderViewModel.loadNewShowsRowResult(
    language: String,
    isKids: Boolean,
    band: KidsBand,
    profileId: String,
) = loadNewShowsRow(language, isKids, band, profileId)

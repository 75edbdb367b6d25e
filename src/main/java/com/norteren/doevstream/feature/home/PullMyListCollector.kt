package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Pulls My List items for the emitted profileId when the pair is enabled and the
 * profileId is not null.
 */
internal class PullMyListCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<Pair<Boolean, String?>> {

    override suspend fun emit(value: Pair<Boolean, String?>) {
        val (isStartup, profileId) = value
        // Skipped unless the flag is true and a profileId exists; earlier pulled items stay as
        // they are.
        if (isStartup && profileId != null) viewModel.pullMyListForProfile(profileId)
    }
}

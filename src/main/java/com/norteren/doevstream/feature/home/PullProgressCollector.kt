package com.norteren.doevstream.feature.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Pulls saved progress for the emitted profileId when the pair is enabled and the
 * profileId is not null.
 */
internal class PullProgressCollector(
    private val viewModel: HomeViewModel,
) : FlowCollector<Pair<Boolean, String?>> {

    override suspend fun emit(value: Pair<Boolean, String?>) {
        val (isStartup, profileId) = value
        // A null profileId or a false flag does nothing; nothing is cleared here, unlike the Trakt
        // collector.
        if (isStartup && profileId != null) viewModel.pullProgressForProfile(profileId)
    }
}

package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.WatchHistoryEntity

/** Assembles a single CwInputs from its 5 source parts. */
private class CwInputsBuilder {
    /**
     * excluded always starts empty here and is filled later by CwInputsShowIdsApplier, so
     * this builder never sees exclusions.
     */
    suspend operator fun invoke(
        raw: List<WatchHistoryEntity>,
        profile: String?,
        profileSelected: Boolean,
        markers: Map<String, Set<Pair<Int, Int>>>,
        dismissed: Set<String>
    ): HomeViewModel.CwInputs = HomeViewModel.CwInputs(
        history = raw,
        profileId = profile,
        traktConnected = profileSelected,
        watched = markers,
        hidden = dismissed,
        excluded = emptySet()
    )
}

package com.norteren.doevstream.feature.home

/**
 * Pairs the startup flag with the active profileId for My List pulls.
 */
internal fun pairMyListSignals(
    startup: Boolean,
    activeProfileId: String?,
): Pair<Boolean, String?> = startup to activeProfileId

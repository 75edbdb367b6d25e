package com.norteren.doevstream.feature.home

/**
 * Pairs the startup flag with the active profileId for progress pulls.
 */
internal fun pairProgressSignals(
    startup: Boolean,
    activeProfileId: String?,
): Pair<Boolean, String?> = startup to activeProfileId

package com.norteren.doevstream.feature.home

/**
 * Pairs (active, profileId) for the downstream collector.
 */
private class ProfilePairMapper10 {
    /**
     * Keeps both values unchanged so collectors can check the active flag and the profile id
     * together.
     */
    suspend operator fun invoke(active: Boolean, profileId: String?): Pair<Boolean, String?> = active to profileId
}

/*
 * Joins an active flag and a possibly null profile id into one Pair.
 */
package com.norteren.doevstream.feature.home

private class ProfilePairMapper11 {
    suspend operator fun invoke(active: Boolean, profileId: String?): Pair<Boolean, String?> = active to profileId
}

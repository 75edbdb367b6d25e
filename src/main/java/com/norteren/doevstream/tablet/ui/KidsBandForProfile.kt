package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.supabase.RemoteWatchProfile

/** The kids age band for the active watch profile, taken from the kids age of
 *  the first profile in [profiles] whose id matches [profileId]; a null age is
 *  passed on when no profile matches. */
suspend fun kidsBandForProfile(profileId: String?, profiles: List<RemoteWatchProfile>): KidsBand {
    // With no match the age passed to KidsBand.fromAge is null, so the band comes from that null
    // case.
    val profile = profiles.firstOrNull { it.id == profileId }
    return KidsBand.fromAge(profile?.kidsAge)
}

package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.supabase.RemoteWatchProfile

/**
 * Whether the active watch profile is flagged as a kids profile.
 *
 * The first profile in [profiles] whose id matches [profileId] decides; false
 * when [profileId] is null or no profile matches.
 */
suspend fun isKidsProfile(profileId: String?, profiles: List<RemoteWatchProfile>): Boolean {
    // A null profileId never matches, since profile ids compared here are non-null strings only if
    // RemoteWatchProfile declares them so; duplicates resolve to the first.
    val profile = profiles.firstOrNull { it.id == profileId }
    return profile?.isKids ?: false
}

package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.supabase.RemoteWatchProfile

/** Resolve whether the active profile is a kids' profile. */
internal suspend fun isKidsProfile(profileId: String, profiles: List<RemoteWatchProfile>): Boolean =
    findActiveProfile(profileId, profiles)?.isKids == true

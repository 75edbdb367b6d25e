package com.norteren.doevstream.feature.search

import com.norteren.doevstream.core.supabase.RemoteWatchProfile

internal suspend fun isKidsProfile(
    id: String,
    profiles: List<RemoteWatchProfile>,
): Boolean {
    // With duplicate ids, the first match decides.
    val profile =
        profiles.find { p ->
            p.id == id
        }
    // An unknown id counts as not a Kids profile.
    return profile?.isKids ?: false
}

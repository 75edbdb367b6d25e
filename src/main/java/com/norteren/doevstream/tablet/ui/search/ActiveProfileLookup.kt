/*
 * Returns the first profile whose id matches the given id, or null when none does.
 */
package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.supabase.RemoteWatchProfile

internal suspend fun findActiveProfile(
    profileId: String,
    profiles: List<RemoteWatchProfile>
): RemoteWatchProfile? =
    profiles.firstOrNull { it.id == profileId }

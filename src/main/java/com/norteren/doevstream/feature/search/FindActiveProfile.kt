/*
 * Returns the first profile whose id matches, or null when none does.
 */
package com.norteren.doevstream.feature.search

import com.norteren.doevstream.core.supabase.RemoteWatchProfile

internal suspend fun findActiveProfile(
    id: String,
    profiles: List<RemoteWatchProfile>,
): RemoteWatchProfile? = profiles.find { p -> p.id == id }

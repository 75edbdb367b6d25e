package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.supabase.RemoteWatchProfile

// Derives the Kids filter of the selected profile; null when no profile is selected
// or the selected one isn't in the list.
internal suspend fun kidsFilterSelection(
    selectedId: String?,
    profiles: List<RemoteWatchProfile>,
): HomeViewModel.KidsFilter? {
    // A null id returns null immediately and no profile is searched.
    val actived = selectedId ?: return null
    val profile = profiles.firstOrNull { it.id == actived } ?: return null
    // The band comes from the selected profile's kids age even when isKids is false. Both values
    // go into the filter.
    val band = KidsBand.fromAge(profile.kidsAge)
    return HomeViewModel.KidsFilter(isKids = profile.isKids, band = band)
}

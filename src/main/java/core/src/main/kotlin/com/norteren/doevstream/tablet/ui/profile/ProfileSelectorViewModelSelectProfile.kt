package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.supabase.RemoteWatchProfile

// Stores the profile as the active one when it has an id, then calls onSelected.
suspend fun ProfileSelectorViewModel.selectProfile(
    appPreferences: AppPreferences,
    profile: RemoteWatchProfile,
    onSelected: () -> Unit,
) {
        // A profile with a null id is not stored, so the previous active profile id stays, yet
        // onSelected still runs afterwards.
        profile.id?.let { appPreferences.setActiveProfileId(it) }
        onSelected()
}

package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.network.model.TmdbPerson
import com.norteren.doevstream.core.supabase.RemoteWatchProfile

/** UI State for the profile selector screen. */
data class ProfileSelectorUiState(
    val profiles: List<RemoteWatchProfile> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val backdropUrls: List<String> = emptyList(),
    val currentBackdropIndex: Int = 0,
    val popularPeople: List<TmdbPerson> = emptyList()
)

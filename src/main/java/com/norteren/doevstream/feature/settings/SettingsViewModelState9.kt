/*
 * Returns a copy of the state with watchlistHideWatched set to value.
 */
package com.norteren.doevstream.feature.settings

private fun settingsViewModelState9(state: SettingsUiState, value: Boolean) = state.copy(
    watchlistHideWatched = value,
)

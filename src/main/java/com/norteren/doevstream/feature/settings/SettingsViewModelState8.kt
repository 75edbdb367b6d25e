/*
 * Returns a copy of the state with watchlistViewMode set to value.
 */
package com.norteren.doevstream.feature.settings

private fun settingsViewModelState8(state: SettingsUiState, value: String) = state.copy(
    watchlistViewMode = value,
)

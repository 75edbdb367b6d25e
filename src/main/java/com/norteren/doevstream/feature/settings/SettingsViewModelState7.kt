/*
 * Returns a copy of the state with watchlistSortOrder set to value.
 */
package com.norteren.doevstream.feature.settings

private fun settingsViewModelState7(state: SettingsUiState, value: Int) = state.copy(
    watchlistSortOrder = value,
)

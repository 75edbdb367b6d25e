/*
 * Returns a copy of the given settings state with skipState replaced by skip.
 */
package com.norteren.doevstream.feature.settings

internal fun settingsViewModelState11(s: SettingsUiState, skip: Int) = s.copy(skipState = skip)

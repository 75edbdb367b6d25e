/*
 * Waits 150 ms, then focuses the first settings requester, so an empty list also fails silently.
 */
package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

internal suspend fun goBackToSettingsPanel(settingsPanelFRs: List<FocusRequester>) {
    delay(150)
    try { settingsPanelFRs[0].requestFocus() } catch (e: Exception) {}
}

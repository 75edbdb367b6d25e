/*
 * Waits 150 ms, then focuses the first settings panel requester; any exception, such as an empty
 * list, is swallowed.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun focusFirstSettingsPanel(settingsPanelFRs: List<FocusRequester>) {
    delay(150)
    try { settingsPanelFRs[0].requestFocus() } catch (e: Exception) {}
}

/*
 * Waits 150 ms, then focuses the first settings requester; an empty list's index error is
 * swallowed too.
 */
package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

internal suspend fun goBackToSettingsFromPlayback(settingsPanelFRs: List<FocusRequester>) {
    delay(150)
    try { settingsPanelFRs[0].requestFocus() } catch (e: Exception) {}
}

/*
 * Waits 150 ms, then requests focus on the interface's first requester, swallowing any exception.
 */
package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

internal suspend fun goBackToInterface(interfaceFirstFR: FocusRequester) {
    delay(150)
    try {
        interfaceFirstFR.requestFocus()
    } catch (e: Exception) {
    }
}

/*
 * Waits 100 ms, then asks the given focus requester for focus, ignoring any exception.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester

internal suspend fun retryAfterDelay(retryFR: FocusRequester) {
    kotlinx.coroutines.delay(100)
    try {
        retryFR.requestFocus()
    } catch (e: Exception) {
    }
}

/*
 * Waits 50 ms, then asks the billboard requester for focus, swallowing any exception it throws.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestBillboardFocus(billboardFocusRequester: FocusRequester) {
    delay(50)
    try { billboardFocusRequester.requestFocus() } catch (e: Exception) {}
}

/*
 * Waits 350 ms, then asks the logo requester for focus, swallowing any exception it throws.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestLogoFocusAfterClose(logoFocusRequester: FocusRequester) {
    delay(350)
    try { logoFocusRequester.requestFocus() } catch (e: Exception) {}
}

/*
 * Does the same 350 ms wait and logo focus request as requestLogoFocusAfterClose, with exceptions
 * swallowed.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestLogoFocusDeferred(logoFocusRequester: FocusRequester) {
    delay(350); try { logoFocusRequester.requestFocus() } catch (e: Exception) {}
}

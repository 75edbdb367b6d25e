package com.norteren.doevstream.tablet.ui.components

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * TvPinDigitPad's LaunchedEffect: after a short delay, focuses the top-left PIN digit
 * so the first D-pad press has somewhere to land. Failures to request focus are
 * swallowed, leaving focus as it is.
 */
internal suspend fun focusFirstPinDigit(frs: List<List<FocusRequester>>) {
    // Waits 100 ms so the digit keys are attached before focus is requested.
    delay(100)
    try {
        // Assumes at least one row with one key; an empty grid throws IndexOutOfBounds, which is
        // swallowed too.
        frs[0][0].requestFocus()
    } catch (_: Exception) {
    }
}

/*
 * Tap helper that consumes a release.
 */
package com.norteren.doevstream.tablet.ui.account

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Waits for a press and consumes its release.
internal suspend fun AwaitPointerEventScope.consumeTap() {
    // A down already consumed elsewhere still counts here.
    awaitFirstDown(requireUnconsumed = false)
    // Cancellation returns null, so nothing is consumed then.
    waitForUpOrCancellation(PointerEventPass.Main)?.consume()
}

package com.norteren.doevstream.tablet.ui.home

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Per gesture: waits for the press, then consumes the change that ends it
internal suspend fun AwaitPointerEventScope.runTvAddonsOverlayEffect() {
    // Runs the per-gesture wait before the change is consumed on the main dispatcher.
    awaitFirstDown(requireUnconsumed = false)
    waitForUpOrCancellation(PointerEventPass.Main)?.consume()
}

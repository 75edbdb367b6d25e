package com.norteren.doevstream.tablet.ui.profile

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Ждёт нажатие и отпускание; если жест не отменён, поглощает его и вызывает onClick.
 */
suspend fun AwaitPointerEventScope.addProfileSquareTileClick(currentOnClick: () -> Unit) {
    // requireUnconsumed = false lets the tile react even when a child or parent already consumed
    // the press.
    awaitFirstDown(requireUnconsumed = false)
    val up = waitForUpOrCancellation(PointerEventPass.Main)
    if (up != null) {
        // Consuming the up stops outer handlers from treating the same release as their own click.
        up.consume()
        currentOnClick()
    }
}

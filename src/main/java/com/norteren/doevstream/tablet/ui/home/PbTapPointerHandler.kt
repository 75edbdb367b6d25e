/*
 * Runs one wait per gesture: a down, then an up in the Main pass, reported only when the gesture
 * is not cancelled.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Tap on the playback panel: onPbTap receives the position where the finger was lifted.
class PbTapPointerHandler(private val onPbTap: (Offset) -> Unit) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // requireUnconsumed = false lets a down already consumed elsewhere still start a tap.
            awaitFirstDown(requireUnconsumed = false)
            // Null means the gesture was cancelled, so nothing is reported.
            val up = waitForUpOrCancellation(PointerEventPass.Main)
            if (up != null) {
                // Consuming the up marks it as handled for other pointer handlers.
                up.consume()
                onPbTap(up.position)
            }
        }
    }
}

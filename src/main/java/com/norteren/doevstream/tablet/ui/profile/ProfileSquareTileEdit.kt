package com.norteren.doevstream.tablet.ui.profile

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Ждёт нажатие и отпускание; если жест не отменён, поглощает его и вызывает onEdit.
 */
suspend fun AwaitPointerEventScope.profileSquareTileEdit(currentOnEdit: () -> Unit) {
    // The press is accepted even if already consumed, so an overlapping handler cannot block
    // editing.
    awaitFirstDown(requireUnconsumed = false)
    // A null result means the pointer left bounds or was cancelled, so no edit fires.
    val up = waitForUpOrCancellation(PointerEventPass.Main)
    if (up != null) {
        up.consume()
        currentOnEdit()
    }
}

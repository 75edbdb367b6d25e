package com.norteren.doevstream.tablet.ui.profile

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Обработка клика по профилю: ждёт нажатие и отпускание;
 * если жест не отменён, поглощает его и вызывает onSelect.
 */
suspend fun AwaitPointerEventScope.profileSquareTileSelect(currentOnSelect: () -> Unit) {
    // Accepting consumed presses keeps selection working under nested clickable content.
    awaitFirstDown(requireUnconsumed = false)
    val up = waitForUpOrCancellation(PointerEventPass.Main)
    // Null means the gesture was cancelled or moved out of bounds; selection is skipped.
    if (up != null) {
        up.consume()
        currentOnSelect()
    }
}

/*
 * Runs an endless pointer-watching loop that returns only when its pointer input scope is
 * cancelled, clearing the shared flag whenever pointer input arrives.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Initial pass'te gelen her isaretci olayinda dpadActive'u false yapar.
 */
internal suspend fun AwaitPointerEventScope.resetDpadActiveLoop(dpadActive: MutableState<Boolean>) {
    while (true) {
        // The Initial pass sees each event before child handlers, and nothing is consumed here, so
        // other handlers still receive it.
        awaitPointerEvent(PointerEventPass.Initial)
        if (dpadActive.value) dpadActive.value = false
    }
}

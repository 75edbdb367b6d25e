/*
 * Pointer handler that runs consumeTap for every gesture, so each tap's release is marked consumed
 * in the main pass.
 */
package com.norteren.doevstream.tablet.ui.account

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object TvAccountPointerInputHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            consumeTap()
        }
    }
}

package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Stateless singleton, so every overlay shares one pointer handler instance.
 */
internal object TvAddonsOverlayPointerHandler : PointerInputEventHandler {
    // Runs the overlay's gesture handling for each pointer gesture
    override suspend fun PointerInputScope.invoke() {
        // Each gesture reruns the effect with this pointer scope.
        awaitEachGesture { runTvAddonsOverlayEffect() }
    }
}

package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import unnamed.kk0
import unnamed.p35

/**
 * Stateless singleton, so every overlay shares one pointer handler instance.
 */
internal object TvAddonsOverlayPointerHandler : PointerInputEventHandler {
    // Runs the overlay's gesture handling for each pointer gesture
    override suspend fun p35.invoke() {
        // Each gesture reruns the effect with this pointer scope.
        kk0.i(this) { runTvAddonsOverlayEffect(this) }
    }
}

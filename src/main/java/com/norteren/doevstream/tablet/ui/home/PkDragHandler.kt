package com.norteren.doevstream.tablet.ui.home

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Drag across the PK selector column: each drag delta is passed on to onPkDrag.
class PkDragHandler(private val onPkDrag: (Float) -> Unit) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // dragAmount is the vertical delta in pixels since the last event, negative when moving
        // up.
        detectVerticalDragGestures { _, dragAmount ->
            onPkDrag(dragAmount)
        }
    }
}

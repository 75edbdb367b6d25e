@file:JvmName("TourStoreKt")

package com.norteren.doevstream.core.ui.tour

import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.boundsInWindow

/**
 * Registers the composable's bounds with [TourTargets] under [key] while it is attached,
 * and removes them when it leaves the composition or detaches.
 */
fun Modifier.tourTarget(key: String): Modifier = this.composed {
    // Removes the rect when the key changes or the node leaves the composition, so stale bounds
    // never stay registered.
    DisposableEffect(key) { onDispose { TourTargets.rects.remove(key) } }
    onGloballyPositioned { pe ->
        if (pe.isAttached) {
            // Overwrites any rect registered earlier under the same key.
            TourTargets.rects[key] = pe.boundsInWindow(true)
        } else {
            TourTargets.rects.remove(key)
        }
    }
}

package com.norteren.doevstream.core.ui.tour

import androidx.compose.ui.geometry.Rect
import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of the bounds of the tour's targets, keyed by target key.
 */
object TourTargets {

    internal val rects = ConcurrentHashMap<String, Rect>()

    /** True when the target has a registered rect larger than one unit in each direction. */
    fun isOnScreen(key: String): Boolean {
        // A missing key counts as off screen.
        val r = rects[key] ?: return false
        // Zero-size or one-unit rects are rejected, so a collapsed target reads as off screen.
        return r.width > 1f && r.height > 1f
    }
}

package com.norteren.doevstream.core.ui.tour

/** A viewport/target rect in top-left pixel coordinates (x→right, y→down). */
data class TRect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    /**
     * Coordinates grow right and down, so a rect whose right is less than its left gives a
     * negative width.
     */
    val centerX: Float get() = (left + right) / 2f
    val centerY: Float get() = (top + bottom) / 2f
    val width: Float get() = right - left
    val height: Float get() = bottom - top

    /** Grow (or shrink, with a negative [d]) the rect on every side by [d] px. */
    fun inflate(d: Float): TRect = TRect(left - d, top - d, right + d, bottom + d)

    /** True when this rect overlaps [o] (touching edges don't count). */
    fun intersects(o: TRect): Boolean = left < o.right && o.left < right && top < o.bottom && o.top < bottom
}

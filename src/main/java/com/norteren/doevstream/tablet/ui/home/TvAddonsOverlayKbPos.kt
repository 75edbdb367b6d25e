/*
 * Row and column position, e.g. row 1, col 2 prints as KbPos(row=1, col=2).
 */
package com.norteren.doevstream.tablet.ui.home

internal data class TvAddonsOverlayKbPos(
    val row: Int, val col: Int
) {
    override fun toString(): String = "KbPos(row=$row, col=$col)"
}

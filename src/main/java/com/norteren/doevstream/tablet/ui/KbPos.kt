/*
 * Immutable value pairing a row with a column; equality compares both.
 */
package com.norteren.doevstream.tablet.ui

internal data class KbPos(
    val row: Int,
    val col: Int
)

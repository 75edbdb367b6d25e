/*
 * Immutable pair of display and value strings; data-class equality compares both.
 */
package com.norteren.doevstream.tablet.ui

internal data class KeyDef(val display: String, val value: String)

package com.norteren.doevstream.tablet.ui

import android.view.KeyEvent

import com.norteren.doevstream.tablet.ui.components.dpad

import androidx.compose.ui.input.key.KeyEvent as KeyEventWrapper

internal class AddonChipKeyHandler(
    private val isLast: Boolean,
    private val onDown: () -> Unit,
    private val onRight: () -> Unit
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return onKey((p1 as KeyEventWrapper).nativeKeyEvent)
    }

    /**
     * Returns true only for handled key-down events; releases and other keys pass through.
     */
    fun onKey(event: KeyEvent): Boolean {
        val direction = dpad(event.keyCode)
        // Only the key-down event counts, so each press fires once, not again on release.
        val down = event.action == KeyEvent.ACTION_DOWN
        // The down key is consumed only on the last chip, so other chips let focus move normally.
        if (down && direction == KeyEvent.KEYCODE_DPAD_DOWN && isLast) {
            onDown.invoke()
            return true
        }
        // The right key is handled on every chip.
        if (down && direction == KeyEvent.KEYCODE_DPAD_RIGHT) {
            onRight.invoke()
            return true
        }
        return false
    }
}

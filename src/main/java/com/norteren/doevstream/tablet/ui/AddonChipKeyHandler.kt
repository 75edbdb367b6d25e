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
        return invoke_ZmokQxo((p1 as KeyEventWrapper).nativeKeyEvent)
    }

    /**
     * Returns true only for handled key-down events; releases and other keys pass through.
     */
    fun invoke_ZmokQxo(event: KeyEvent): Boolean {
        val direction = dpad(event.keyCode)
        // Action 0 is KeyEvent.ACTION_DOWN, so each press fires once, not again on release.
        val down = event.action == 0
        // Direction 20 is the down key; it is consumed only on the last chip, so other chips let
        // focus move normally.
        if (down && direction == 20 && isLast) {
            onDown.invoke()
            return true
        }
        // Direction 22 is the right key and is handled on every chip.
        if (down && direction == 22) {
            onRight.invoke()
            return true
        }
        return false
    }
}

package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import com.norteren.doevstream.tablet.ui.components.dpad
import unnamed.b42
import unnamed.z83

/**
 * Handles a D-pad key event; only key-down events are considered, so the matching key-up is not
 * consumed.
 */
internal class CwRemoveDialogKeyListener(private val confirmFR: b42) : (z83) -> Boolean {
    override fun invoke(p1: z83): Boolean {
        return onKeyEvent(p1.a)
    }

    public fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        return when (keyEvent.keyCode.dpad()) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Moves focus to the confirm button
                try { b42.a(confirmFR) } catch (_: Exception) {}
                // Returns true even when focusing fails, so the right press is always consumed
                // here.
                true
            }
            else -> false
        }
    }
}

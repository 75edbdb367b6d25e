/*
 * Handles key-down presses in the remove dialog: D-pad right sends focus to the confirm button and
 * is consumed, while other keys and key-up events are left unhandled.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import com.norteren.doevstream.tablet.ui.components.dpad
import androidx.compose.ui.focus.FocusRequester

internal class CwRemoveDialogKeyListener(private val confirmFR: FocusRequester) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(p1: androidx.compose.ui.input.key.KeyEvent): Boolean {
        return onKeyEvent(p1.nativeKeyEvent)
    }

    public fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        return when (dpad(keyEvent.keyCode)) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Moves focus to the confirm button
                try { confirmFR.requestFocus() } catch (_: Exception) {}
                // Consumed even if the focus request throws, since the exception is swallowed.
                true
            }
            else -> false
        }
    }
}

/*
 * Handles keys on the sign-out control so that D-pad right moves focus to the confirm control held
 * by confirmFR.
 */
package com.norteren.doevstream.tablet.ui.account

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.norteren.doevstream.tablet.ui.components.dpad

internal class SignOutKeyHandler(
    private val confirmFR: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent
        return handleKey(event)
    }

    fun handleKey(event: android.view.KeyEvent): Boolean {
        // Only the down action is acted on, and every other action returns false.
        if (event.action != android.view.KeyEvent.ACTION_DOWN) return false
        if (dpad(event.keyCode) != android.view.KeyEvent.KEYCODE_DPAD_RIGHT) return false
        try {
            confirmFR.requestFocus()
        } catch (e: Exception) {
            // focus request failures are ignored
        }
        // True is returned after any focus attempt, including one that threw, so the key is
        // consumed.
        return true
    }
}

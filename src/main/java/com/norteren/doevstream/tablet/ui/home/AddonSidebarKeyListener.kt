/*
 * Handles key-down presses in the addon sidebar: D-pad left moves focus to column 5 of the
 * keyboard row in the shared position state, and other keys pass through.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.norteren.doevstream.tablet.ui.components.dpad
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

internal class AddonSidebarKeyListener(private val keyFRs: List<List<FocusRequester>>, private val kbPos: MutableState<TvAddonsOverlayKbPos>) : (ComposeKeyEvent) -> Boolean {
    override fun invoke(p1: ComposeKeyEvent): Boolean {
        return onKeyEvent(p1.nativeKeyEvent)
    }

    public fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        return when (dpad(keyEvent.keyCode)) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Moves focus to key 5 of the current keyboard row
                try { keyFRs[kbPos.value.row][5].requestFocus() } catch (_: Exception) {}
                // Left is consumed even when the focus request throws, e.g. for an out-of-range
                // row index.
                true
            }
            else -> false
        }
    }
}

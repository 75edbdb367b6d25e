/*
 * Moves a selector slot and a list offset, both held in caller-owned MutableState, in response to
 * key-down events; the other parameters are fixed at construction, so selectPk receives the index
 * captured then.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.norteren.doevstream.tablet.ui.components.dpad
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

// Key handler for the PK list: Up/Down move the selector slot and scroll the list,
// Left goes back to playback, Right is swallowed, Center/Enter select the key.
class PkKeyHandler(
    private val pkLockSlot: Int,
    private val pkLastValid: Int,
    private val goBackToPlayback: () -> Unit,
    private val selectPk: (Int) -> Unit,
    private val selectedPkIdx: Int,
    private val pkSelectorSlotDelegate: MutableState<Int>,
    private val pkListOffsetDelegate: MutableState<Int>,
) : (ComposeKeyEvent) -> Boolean {
    /**
     * Delegated through the MutableState, so each read sees the current value and each write
     * updates the caller's state.
     */
    private var pkSelectorSlot by pkSelectorSlotDelegate
    private var pkListOffset by pkListOffsetDelegate

    override fun invoke(keyEvent: ComposeKeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent
        var consumed = false
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (dpad(event.keyCode)) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up scrolls the list back before moving the slot: offset 2 with slot 3
                    // becomes offset 1, slot 3; at offset 0 and slot 0 it leaves.
                    if (pkListOffset > 0) { pkListOffset--; consumed = true }
                    else if (pkSelectorSlot > 0) { pkSelectorSlot--; consumed = true }
                    else { goBackToPlayback(); consumed = true }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Down raises the slot up to pkLockSlot first, then scrolls up to pkLastValid;
                    // at both limits the key is still consumed.
                    if (pkSelectorSlot < pkLockSlot) { pkSelectorSlot++; consumed = true }
                    else if (pkListOffset < pkLastValid) { pkListOffset++; consumed = true }
                    else consumed = true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> { goBackToPlayback(); consumed = true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> { consumed = true }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                -> { selectPk(selectedPkIdx); consumed = true }
            }
        }
        return consumed
    }
}

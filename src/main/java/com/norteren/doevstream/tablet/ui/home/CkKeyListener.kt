/*
 * Turns D-pad key-down events into moves through the CK list, sharing a selector slot and a list
 * offset with the caller through two MutableIntState values. Down fills the slot up to ckLockSlot,
 * then scrolls the offset up to ckLastValid. Up lowers the offset first, then the slot, and
 * returns to playback from the top. Left returns to playback, and Center or Enter selects an
 * entry.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import com.norteren.doevstream.tablet.ui.components.dpad

/**
 * D-pad handler for the CK selector: moves the selector slot and the list offset,
 * goes back to playback or selects the current entry.
 */
class CkKeyListener(
    private val ckLockSlot: Int,
    private val ckLastValid: Int,
    private val goBackToPlaybackFromColor: () -> Unit,
    private val selectCk: (Int) -> Unit,
    private val selectedCkIdx: Int,
    private val ckSelectorSlotDelegate: MutableIntState,
    private val ckListOffsetDelegate: MutableIntState,
) : (ComposeKeyEvent) -> Boolean {
    override fun invoke(event: ComposeKeyEvent): Boolean {
        // Key-up and other actions return false, so they are not consumed.
        if (event.nativeKeyEvent.action != KeyEvent.ACTION_DOWN) return false
        // Matching uses the code returned by dpad rather than the raw key code.
        return when (dpad(event.nativeKeyEvent.keyCode)) {
            // Right is consumed but changes nothing.
            KeyEvent.KEYCODE_DPAD_RIGHT    -> true

            KeyEvent.KEYCODE_DPAD_LEFT     -> { goBackToPlaybackFromColor(); true }

            KeyEvent.KEYCODE_DPAD_DOWN     -> {
                // With ckLockSlot 3, slot 3 and offset 0 becomes slot 3 and offset 1. At offset
                // ckLastValid the press is consumed with no change.
                if (readCkSelectorSlot(ckSelectorSlotDelegate) < ckLockSlot) writeCkSelectorSlot(ckSelectorSlotDelegate, readCkSelectorSlot(ckSelectorSlotDelegate) + 1)
                else if (readCkListOffset(ckListOffsetDelegate) < ckLastValid)  writeCkListOffset(ckListOffsetDelegate, readCkListOffset(ckListOffsetDelegate) + 1)
                true
            }

            KeyEvent.KEYCODE_DPAD_UP       -> {
                if (readCkListOffset(ckListOffsetDelegate) > 0) writeCkListOffset(ckListOffsetDelegate, readCkListOffset(ckListOffsetDelegate) - 1)
                else if (readCkSelectorSlot(ckSelectorSlotDelegate) > 0) writeCkSelectorSlot(ckSelectorSlotDelegate, readCkSelectorSlot(ckSelectorSlotDelegate) - 1)
                else goBackToPlaybackFromColor()
                true
            }

            // The index is fixed when the listener is built and is not read from the slot or
            // offset states.
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER         -> { selectCk(selectedCkIdx); true }

            else                           -> false
        }
    }
}

private fun readCkSelectorSlot(slot: MutableIntState): Int = slot.intValue
private fun writeCkSelectorSlot(slot: MutableIntState, value: Int) { slot.intValue = value }
private fun readCkListOffset(offset: MutableIntState): Int = offset.intValue
private fun writeCkListOffset(offset: MutableIntState, value: Int) { offset.intValue = value }

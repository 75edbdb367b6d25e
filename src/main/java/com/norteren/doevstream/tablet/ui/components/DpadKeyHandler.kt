package com.norteren.doevstream.tablet.ui.components

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

/**
 * Key handler for a PIN pad digit key. On ACTION_DOWN of a D-pad arrow it moves focus
 * to the neighbouring key, clamped to the grid, and consumes the event. Other actions,
 * other keys and moves past the grid's edge return false.
 */
internal class DpadKeyHandler(
    private val r: Int,
    private val keys: List<List<String>>,
    private val c: Int,
    private val frs: List<List<FocusRequester>>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent
        // ACTION_UP and repeats' non-down actions pass through unconsumed.
        if (event.action != NativeKeyEvent.ACTION_DOWN) return false
        val (dr, dc) = when (event.keyCode) {
            NativeKeyEvent.KEYCODE_DPAD_UP -> -1 to 0

            NativeKeyEvent.KEYCODE_DPAD_DOWN -> 1 to 0

            NativeKeyEvent.KEYCODE_DPAD_LEFT -> 0 to -1

            NativeKeyEvent.KEYCODE_DPAD_RIGHT -> 0 to 1

            else -> return false
        }
        // Clamps to the grid: from row 0, UP gives newRow 0.
        val newRow = (r + dr).coerceIn(0, keys.lastIndex)
        // Clamped against the target row's own length, so rows may be ragged; moving down into a
        // shorter row lands on its last key.
        val newCol = (c + dc).coerceIn(0, keys[newRow].lastIndex)
        // A clamped move that stays put returns false so the event can reach the parent and leave
        // the pad.
        if (newRow == r && newCol == c) return false
        try {
            // frs must mirror keys' shape; a failed request is ignored but the key is still
            // consumed.
            frs[newRow][newCol].requestFocus()
        } catch (_: Exception) {
        }
        return true
    }
}

/*
 * Maps key-down events to playback callbacks after passing the key code through dpad; the selected
 * index is a constructor value, so the handler must be rebuilt whenever the selection changes for
 * Left, Right and Enter to act on the new item.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import com.norteren.doevstream.tablet.ui.components.dpad
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

// Key handler for the playback panel: Up/Down move the selection (Up at the top goes back
// to Settings), Left decrements adjustable items or goes back to Settings, Right increments,
// Center/Enter activate the selected item.
class PbKeyHandler(
    private val pbMoveDown: () -> Unit,
    private val pbMoveUp: () -> Boolean,
    private val goBackToSettingsFromPlayback: () -> Unit,
    private val selectedPbIdx: Int,
    private val pbDec: (Int) -> Unit,
    private val pbInc: (Int) -> Unit,
    private val pbActivate: (Int) -> Unit,
) : (ComposeKeyEvent) -> Boolean {
    override fun invoke(keyEvent: ComposeKeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent
        var consumed = false
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (dpad(event.keyCode)) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Only a true result from pbMoveUp triggers goBackToSettingsFromPlayback.
                    if (pbMoveUp()) goBackToSettingsFromPlayback()
                    consumed = true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    pbMoveDown()
                    consumed = true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Only indices 1, 4, 5, 6, 13, 14 and 22 are decremented; any other, such as
                    // 2, leaves the panel instead.
                    if (selectedPbIdx in setOf(1, 4, 5, 6, 13, 14, 22)) {
                        pbDec(selectedPbIdx)
                        consumed = true
                    } else {
                        goBackToSettingsFromPlayback()
                        consumed = true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Right has no such filter: pbInc receives every index.
                    pbInc(selectedPbIdx)
                    consumed = true
                }
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                -> {
                    pbActivate(selectedPbIdx)
                    consumed = true
                }
            }
        }
        // False for key-up events and unmatched keys, so they propagate.
        return consumed
    }
}

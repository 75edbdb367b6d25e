/*
 * Handles a key event using the kbRow and kbCol captured at construction, so the caller must build
 * it with the current position. The code treats row 0 as having columns 0 and 1 and rows 1 through
 * 6 as having columns 0 to 5, so vertical moves remap the column. Each move first reports the new
 * position through onFocusChange, then asks the matching FocusRequester in keyFRs for focus.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.focus.FocusRequester

/**
 * Ekran klavyesinde D-pad tuslariyla satir/sutun arasinda odak gezinmesi saglar;
 * klavyenin kenarlarindan cikista ilgili geri cagrilari tetikler.
 */
internal class TvSearchKeyboardKeyHandler(
    private val kbRow: Int,
    private val kbCol: Int,
    private val keyFRs: List<List<FocusRequester>>,
    private val onFocusChange: (Int, Int) -> Unit,
    private val onRightFromEdge: () -> Unit,
    private val onUpFromTop: () -> Unit,
    private val onDownFromBottom: () -> Unit
) : (KeyEvent) -> Boolean {
    /**
     * On key down every D-pad direction returns true, even a blocked left move, so the event is
     * consumed; key up and other keys return false.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent

        if (nativeEvent.action == android.view.KeyEvent.ACTION_DOWN) {
            when (nativeEvent.keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                    if (kbRow > 0) {
                        val targetRow = kbRow - 1
                        // Moving into row 0 maps columns 3 to 5 onto 1 and columns 0 to 2 onto 0;
                        // for example, up from (1,4) lands on (0,1).
                        val newCol = if (targetRow == 0) {
                            if (kbCol > 2) 1 else 0
                        } else {
                            // Between rows 1 and 6 the column is kept, capped at 5.
                            if (kbCol > 5) 5 else kbCol
                        }
                        onFocusChange(targetRow, newCol)
                        // Focus failures are ignored; the new position has already been reported.
                        try { keyFRs[targetRow][newCol].requestFocusSafely() } catch (_: Exception) {}
                        return true
                    } else {
                        // From row 0, up leaves the keyboard through onUpFromTop.
                        onUpFromTop()
                        return true
                    }
                }
                android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Row 6 is the bottom; down from it calls onDownFromBottom instead of moving.
                    if (kbRow < 6) {
                        val targetRow = kbRow + 1
                        // Leaving row 0 maps column 0 to 0 and any other column to 3; for example,
                        // down from (0,1) lands on (1,3).
                        val newCol = if (kbRow == 0) {
                            if (kbCol != 0) 3 else 0
                        } else {
                            kbCol
                        }
                        onFocusChange(targetRow, newCol)
                        try { keyFRs[targetRow][newCol].requestFocusSafely() } catch (_: Exception) {}
                        return true
                    } else {
                        onDownFromBottom()
                        return true
                    }
                }
                android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Column 0 has no left exit: the press is still consumed, but focus stays put.
                    if (kbCol > 0) {
                        onFocusChange(kbRow, kbCol - 1)
                        try { keyFRs[kbRow][kbCol - 1].requestFocusSafely() } catch (_: Exception) {}
                    }
                    return true
                }
                android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // The right edge is column 1 on row 0 and column 5 elsewhere; pressing right
                    // there calls onRightFromEdge instead of moving.
                    val maxCol = if (kbRow == 0) 1 else 5
                    if (kbCol < maxCol) {
                        onFocusChange(kbRow, kbCol + 1)
                        try { keyFRs[kbRow][kbCol + 1].requestFocusSafely() } catch (_: Exception) {}
                        return true
                    } else {
                        onRightFromEdge()
                        return true
                    }
                }
            }
        }
        return false
    }
}

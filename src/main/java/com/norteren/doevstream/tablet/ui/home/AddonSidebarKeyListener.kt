package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import com.norteren.doevstream.tablet.ui.components.dpad
import unnamed.b42
import unnamed.id4
import unnamed.z83

/**
 * Key rows are indexed by the current keyboard row; each row is expected to hold at least six
 * keys.
 */
internal class AddonSidebarKeyListener(private val keyFRs: List<List<b42>>, private val kbPos: id4) : (z83) -> Boolean {
    override fun invoke(p1: z83): Boolean {
        return onKeyEvent(p1.a)
    }

    public fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        return when (keyEvent.keyCode.dpad()) {
            // A missing row or key throws inside the try, is ignored, and the press still counts
            // as handled.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Moves focus to key 5 of the current keyboard row
                try { b42.a(keyFRs[addonsOverlayKbPos(kbPos).row][5]) } catch (_: Exception) {}
                true
            }
            else -> false
        }
    }
}

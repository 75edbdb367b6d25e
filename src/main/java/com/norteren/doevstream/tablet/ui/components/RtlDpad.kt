package com.norteren.doevstream.tablet.ui.components

/**
 * Whether the UI is laid out right-to-left. `dpad()` uses it to swap
 * `KEYCODE_DPAD_LEFT` ↔ `KEYCODE_DPAD_RIGHT`, but ONLY in RTL. In LTR it is a
 * plain pass-through.
 */
object RtlDpad {
    /**
     * Volatile so a change on one thread is seen by key handling on another.
     */
    @Volatile
    var rtl: Boolean = false
}

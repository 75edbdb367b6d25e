/*
 * Mirrors horizontal D-pad codes while RtlDpad.rtl is set; otherwise, and for every other key,
 * returns the code unchanged.
 */
@file:JvmName("RtlDpadKt")

package com.norteren.doevstream.tablet.ui.components

import android.view.KeyEvent

/** @param keyCode An android.view.KeyEvent.KEYCODE_* code. */
fun dpad(keyCode: Int): Int = if (RtlDpad.rtl) when (keyCode) {
    KeyEvent.KEYCODE_DPAD_LEFT -> KeyEvent.KEYCODE_DPAD_RIGHT
    KeyEvent.KEYCODE_DPAD_RIGHT -> KeyEvent.KEYCODE_DPAD_LEFT
    else -> keyCode
} else keyCode

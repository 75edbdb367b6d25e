package com.norteren.doevstream.tablet.ui.components

/** Which mutation the PIN entry screen is currently in. */
enum class PinEntryMode { SET_ENTER, SET_CONFIRM, VERIFY }

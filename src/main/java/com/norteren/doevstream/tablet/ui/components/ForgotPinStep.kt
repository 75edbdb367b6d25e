/*
 * Enumerates three steps: a password step, then entering and confirming a new PIN.
 */
package com.norteren.doevstream.tablet.ui.components

internal enum class ForgotPinStep { PASSWORD, NEW_PIN_ENTER, NEW_PIN_CONFIRM }

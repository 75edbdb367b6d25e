/*
 * Wraps requestFocus so an IllegalStateException from an unattached requester is swallowed instead
 * of crashing.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.ui.focus.FocusRequester

/** Requests focus; a requester not yet attached to a laid-out node is left as it is. */
fun FocusRequester.requestFocusSafely() {
    try {
        requestFocus()
    } catch (_: IllegalStateException) {
    }
}

package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Fordert nach 350 ms den Fokus für das Logo an.
 * Fehler beim Fokussieren werden ignoriert.
 */
private suspend fun requestLogoFocus(logoFocusRequester: FocusRequester) = delay(350L)
    .also {
        try {
            // The 350 ms wait is longer than the other focus requests, and failures are swallowed.
            logoFocusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }

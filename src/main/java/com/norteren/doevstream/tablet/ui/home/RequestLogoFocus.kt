package com.norteren.doevstream.tablet.ui.home

import unnamed.b42
import unnamed.qq

/**
 * Fordert nach 350 ms den Fokus für das Logo an.
 * Fehler beim Fokussieren werden ignoriert.
 */
private suspend fun requestLogoFocus(logoFocusRequester: b42) = qq.q(350L)
    .also {
        try {
            // The 350 ms wait is longer than the other focus requests, and failures are swallowed.
            b42.a(logoFocusRequester)
        } catch (e: Exception) {
        }
    }

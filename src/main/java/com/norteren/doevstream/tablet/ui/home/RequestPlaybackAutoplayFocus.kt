package com.norteren.doevstream.tablet.ui.home

import unnamed.b42
import unnamed.qq

/**
 * Fordert nach 150 ms den Fokus für die Autoplay-Einstellung an.
 * Fehler beim Fokussieren werden ignoriert.
 */
private suspend fun requestPlaybackAutoplayFocus(playbackAutoplayFR: b42) = qq.q(150L)
    .also {
        try {
            // The request runs after the 150 ms delay, and any exception it throws is swallowed.
            b42.a(playbackAutoplayFR)
        } catch (e: Exception) {
        }
    }

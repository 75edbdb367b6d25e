package com.norteren.doevstream.tablet.ui.home

import unnamed.b42
import unnamed.qq

/**
 * Fordert nach 150 ms erneut den Fokus für die Autoplay-Einstellung an.
 * Fehler beim Fokussieren werden ignoriert.
 */
private suspend fun requestPlaybackAutoplayFocusRetry(playbackAutoplayFR: b42) =
    qq.q(150L)
        .also {
            try {
                // Same 150 ms delay as the first attempt, and failures are again swallowed without
                // a trace.
                b42.a(playbackAutoplayFR)
            } catch (e: Exception) {
            }
        }

package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Fordert nach 150 ms erneut den Fokus für die Autoplay-Einstellung an.
 * Fehler beim Fokussieren werden ignoriert.
 */
internal suspend fun requestPlaybackAutoplayFocusRetry(playbackAutoplayFR: FocusRequester) =
    delay(150L)
        .also {
            try {
                // Same 150 ms delay as the first attempt, and failures are again swallowed without
                // a trace.
                playbackAutoplayFR.requestFocus()
            } catch (e: Exception) {
            }
        }

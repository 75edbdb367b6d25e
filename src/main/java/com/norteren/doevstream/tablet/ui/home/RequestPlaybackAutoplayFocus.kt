package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Fordert nach 150 ms den Fokus für die Autoplay-Einstellung an.
 * Fehler beim Fokussieren werden ignoriert.
 */
internal suspend fun requestPlaybackAutoplayFocus(playbackAutoplayFR: FocusRequester) = delay(150L)
    .also {
        try {
            // The request runs after the 150 ms delay, and any exception it throws is swallowed.
            playbackAutoplayFR.requestFocus()
        } catch (e: Exception) {
        }
    }

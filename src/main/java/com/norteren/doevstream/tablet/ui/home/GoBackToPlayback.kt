package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import unnamed.b42

private suspend fun goBackToPlayback(playbackAutoplayFR: b42) {
    // Waits 150 ms first. Exceptions from the call are swallowed, so callers never see a failure.
    delay(150)
    try {
        b42.a(playbackAutoplayFR)
    } catch (e: Exception) {
    }
}

package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import unnamed.b42

private suspend fun goBackToPlaybackFromColor(playbackAutoplayFR: b42) {
    delay(150)
    // Waits 150 ms first. Any exception is ignored and nothing is retried.
    try { b42.a(playbackAutoplayFR) } catch (e: Exception) {}
}

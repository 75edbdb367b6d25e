/*
 * Waits 150 ms, then requests focus on the playback autoplay requester, ignoring any failure.
 */
package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

internal suspend fun goBackToPlaybackFromColor(playbackAutoplayFR: FocusRequester) {
    delay(150)
    try { playbackAutoplayFR.requestFocus() } catch (e: Exception) {}
}

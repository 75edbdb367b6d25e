package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Moves focus to the color column after a short delay; a failed request is ignored.
internal suspend fun pbColorRefresh1(colorCylinderFR: FocusRequester) {
    delay(150)
    try { colorCylinderFR.requestFocus() } catch (e: Exception) {}
}

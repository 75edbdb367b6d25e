/*
 * Same as pbColorRefresh2: after 150 ms it requests focus on colorCylinderFR, ignoring exceptions.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun pbColorRefresh3(colorCylinderFR: FocusRequester) {
    delay(150)
    try { colorCylinderFR.requestFocus() } catch (e: Exception) {}
}

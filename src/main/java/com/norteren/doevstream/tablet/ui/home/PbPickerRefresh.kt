package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Moves focus to the picker column after a short delay; a failed request is ignored.
internal suspend fun pbPickerRefresh(pickerCylinderFR: FocusRequester) {
    // The 150 ms wait gives the column time to enter composition before focus is requested.
    delay(150)
    // requestFocus can throw if the requester is not attached yet; the exception is swallowed.
    try { pickerCylinderFR.requestFocus() } catch (e: Exception) {}
}

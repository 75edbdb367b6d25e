package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Fordert nach 150 ms den Fokus für das erste Element der Oberfläche an.
 * Fehler beim Fokussieren werden ignoriert.
 */
internal suspend fun requestInterfaceFirstFocus(interfaceFirstFR: FocusRequester) =
    delay(150L)
        .also {
            try {
                // Focus is requested only after the 150 ms delay, and a failing request never
                // leaves this function.
                interfaceFirstFR.requestFocus()
            } catch (e: Exception) {
            }
        }

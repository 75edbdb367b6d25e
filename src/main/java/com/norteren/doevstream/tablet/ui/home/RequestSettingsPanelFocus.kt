package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Fordert nach 150 ms den Fokus für das erste Element des Einstellungsbereichs an.
 * Fehler beim Fokussieren, auch bei leerer Liste, werden ignoriert.
 */
internal suspend fun requestSettingsPanelFocus(
    settingsPanelFRs: List<FocusRequester>
) = delay(150L)
    .also {
        try {
            // An empty list throws IndexOutOfBoundsException here, which is caught like any other
            // focus failure.
            settingsPanelFRs[0].requestFocus()
        } catch (e: Exception) {
        }
    }

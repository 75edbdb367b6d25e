package com.norteren.doevstream.tablet.ui.home

import unnamed.b42
import unnamed.qq

/**
 * Fordert nach 150 ms den Fokus für das erste Element des Einstellungsbereichs an.
 * Fehler beim Fokussieren, auch bei leerer Liste, werden ignoriert.
 */
private suspend fun requestSettingsPanelFocus(
    settingsPanelFRs: List<b42>
) = qq.q(150L)
    .also {
        try {
            // An empty list throws IndexOutOfBoundsException here, which is caught like any other
            // focus failure.
            b42.a(settingsPanelFRs[0])
        } catch (e: Exception) {
        }
    }

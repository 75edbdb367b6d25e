package com.norteren.doevstream.tablet.ui.home

import unnamed.b42
import unnamed.qq

/**
 * Fordert nach 150 ms den Fokus für das erste Element der Oberfläche an.
 * Fehler beim Fokussieren werden ignoriert.
 */
private suspend fun requestInterfaceFirstFocus(interfaceFirstFR: b42) =
    qq.q(150L)
        .also {
            try {
                // Focus is requested only after the 150 ms delay, and a failing request never
                // leaves this function.
                b42.a(interfaceFirstFR)
            } catch (e: Exception) {
            }
        }

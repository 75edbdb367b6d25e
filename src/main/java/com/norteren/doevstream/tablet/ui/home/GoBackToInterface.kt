package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import unnamed.b42

private suspend fun goBackToInterface(interfaceFirstFR: b42) {
    // Waits 150 ms before the call. Any exception from it is swallowed, so a failure changes
    // nothing.
    delay(150)
    try {
        b42.a(interfaceFirstFR)
    } catch (e: Exception) {
    }
}

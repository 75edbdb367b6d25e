package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import unnamed.b42

private suspend fun goBackToSettingsFromPlayback(settingsPanelFRs: List<b42>) {
    delay(150)
    // An empty list makes the index access throw. The catch swallows it, so only the delay
    // happens.
    try { b42.a(settingsPanelFRs[0]) } catch (e: Exception) {}
}

package com.norteren.doevstream.tablet.ui.home

import kotlinx.coroutines.delay
import unnamed.b42

private suspend fun goBackToSettingsPanel(settingsPanelFRs: List<b42>) {
    delay(150)
    // An empty list throws on the index access. That is caught, so the call silently does nothing.
    try { b42.a(settingsPanelFRs[0]) } catch (e: Exception) {}
}

package com.norteren.doevstream.tablet.ui.home

import unnamed.f35
import unnamed.vu
import unnamed.zl6

// Per gesture: waits for the press, then consumes the change that ends it
internal suspend fun runTvAddonsOverlayEffect(scope: vu) {
    // Runs the per-gesture wait before the change is consumed on the main dispatcher.
    zl6.b(scope, 2)
    zl6.i(scope, f35.Main)?.a()
}

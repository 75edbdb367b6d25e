package com.norteren.doevstream.tablet.ui.home

import unnamed.mt5
import unnamed.qq

/**
 * Never returns normally; it ends only when its coroutine is cancelled.
 */
internal suspend fun tvHomeScreen13Effect(scope: mt5) {
    // Suspends without ever returning normally
    qq.g()
}

package com.norteren.doevstream.feature.player

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Counts the up-next overlay down once per second and advances to the next
 * item when it reaches zero, unless the overlay was dismissed meanwhile.
 */
internal suspend fun PlayerViewModel.startUpNextCountdown2(countdownSec: Int) {
    // Starts one below the initial value, since the first tick shows countdownSec - 1; a value of
    // 0 or less skips the loop.
    for (s in (countdownSec - 1) downTo 0) {
        delay(1000)
        if (upNextPhase != PlayerViewModel.UpNextPhase.SHOWING) return
        val left = s
        _state.update { it.copy(upNext = it.upNext?.copy(countdownSec = left)) }
    }
    // Checked again so a dismissal during the last delay does not advance.
    if (upNextPhase != PlayerViewModel.UpNextPhase.SHOWING) return
    performAdvance()
}

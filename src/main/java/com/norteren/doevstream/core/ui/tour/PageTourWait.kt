package com.norteren.doevstream.core.ui.tour

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Waits for the steps' targets to appear before resolving the tour.
 * Targets of steps marked [WhenMissing.EXPLAIN] get up to the full [waitMs].
 * After that every target gets at most another 1.5s, and the whole wait stays
 * under the larger of [waitMs] and 1.5s. Then the resolved steps are published
 * through [resolvedDelegate].
 */
suspend fun pageTourWait(
    due: Boolean,
    steps: List<TourStep>,
    waitMs: Int,
    resolvedDelegate: MutableState<List<Pair<TourStep, Boolean>>>,
) {
    // When not due, nothing is published, so the resolved state keeps its old value.
    if (!due) return
    delay(700)
    val all = steps.mapNotNull { it.target }.toSet()
    val explain = steps.filter { it.whenMissing == WhenMissing.EXPLAIN }.mapNotNull { it.target }.toSet()
    var waited = 0
    // First stage: wait for the EXPLAIN targets only.
    while (waited < waitMs) {
        // An empty EXPLAIN set skips the first stage at once.
        if (explain.isEmpty() || explain.all { TourTargets.isOnScreen(it) }) break
        delay(100)
        waited += 100
    }
    // Second stage: a short extra wait for every target.
    val budget = maxOf(waitMs, 1_500)
    var extra = 0
    // Worked example: waitMs 400, explain targets found at once, so waited is 0; budget 1500
    // allows up to 1500ms extra.
    while (extra < 1_500 && waited + extra < budget) {
        if (all.isEmpty() || all.all { TourTargets.isOnScreen(it) }) break
        delay(100)
        extra += 100
    }
    // Published even when targets never appeared, leaving resolveSteps to handle the missing ones.
    resolvedDelegate.value =
        resolveSteps(steps, { it.target }, { it.whenMissing }, TourTargets::isOnScreen)
}

package com.norteren.doevstream.core.ui.tour

/**
 * Resolve which of [steps] apply on this screen, given each step's destination [target] and
 * [whenMissing], and whether that target is currently [isOnScreen]. Returns the visible steps in
 * order, each flagged with whether it *spotlights* (true) or shows as a centred card "explainer"
 * (false) — a missing target with [WhenMissing.EXPLAIN] is dropped to the explainer rather than
 * omitted; any other [WhenMissing] drops a step whose target is missing; a step with no target always
 * shows as a card.
 */
fun <S> resolveSteps(
    steps: List<S>,
    target: (S) -> String?,
    whenMissing: (S) -> WhenMissing,
    isOnScreen: (String) -> Boolean,
): List<Pair<S, Boolean>> = buildList {
    // Order is kept: the result lists the steps that survive in their input order, so an empty
    // list gives an empty result.
    for (step in steps) {
        val t = target(step)
        when {
            t == null -> add(step to false)
            // A target that is on screen wins over whenMissing, so EXPLAIN only matters when the
            // target is absent.
            isOnScreen(t) -> add(step to true)
            whenMissing(step) == WhenMissing.EXPLAIN -> add(step to false)
            else -> Unit // target absent — drop the step
        }
    }
}

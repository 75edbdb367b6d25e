package com.norteren.doevstream.feature.player

import unnamed.PointerAwaitScope
import unnamed.PointerAwaitScopeImpl
import unnamed.ReadableState
import unnamed.awaitFirstPress

/**
 * Maps an x position on the bar to a playback position between 0 and [durationMs].
 */
private fun posFor(durationMs: Long, scope: PointerAwaitScope, fraction: Float): Long =
    (durationMs * (fraction / ((scope as PointerAwaitScopeImpl).node.boundsSize shr 32).toInt()).coerceIn(0f, 1f)).toLong()

/**
 * Handles one press-drag-release on the seek bar: shows controls, streams positions while held,
 * and confirms on release.
 */
internal suspend fun timelineScrubRoutine(
    scope: PointerAwaitScope,
    latestOnShow: ReadableState<() -> Unit>,
    latestOnResetTimer: ReadableState<() -> Unit>,
    latestDurationMs: ReadableState<Long>,
    latestOnScrubStart: ReadableState<() -> Unit>,
    latestOnScrubMoveTo: ReadableState<(Long) -> Unit>,
    latestOnScrubConfirm: ReadableState<() -> Unit>,
) {
    val firstDown = scope.awaitFirstPress()
    // Consuming the down stops parent gesture handlers from also reacting to it.
    firstDown.consume()
    latestOnShow.value.invoke()
    latestOnResetTimer.value.invoke()
    // Duration is read once per gesture, so changes mid-drag are ignored; negative values become
    // 0, which pins every position to 0.
    val duration = latestDurationMs.value.coerceAtLeast(0L)
    latestOnScrubStart.value.invoke()
    // The initial press already moves the scrub head, so a tap without dragging seeks to the
    // tapped point.
    latestOnScrubMoveTo.value.invoke(posFor(duration, scope, Float.fromBits((firstDown.position shr 32).toInt())))
    // Only the pointer that went down first drives the scrub.
    val liftedId = firstDown.id
    while (true) {
        // If the tracked pointer vanishes from the event, the scrub ends without confirming.
        val drag = scope.awaitEvent().changes.firstOrNull { it.id == liftedId }
            ?: return
        val position = drag.position
        if (drag.pressed) {
            drag.consume()
            latestOnResetTimer.value.invoke()
            // Example: duration 60000 ms, bar 600 px, x 150 gives 15000 ms; x beyond the bar is
            // clamped to 0 or 60000.
            latestOnScrubMoveTo.value.invoke(posFor(duration, scope, Float.fromBits((position shr 32).toInt())))
        } else {
            drag.consume()
            // The release position is applied before confirming so the final seek matches where
            // the finger lifted.
            latestOnScrubMoveTo.value.invoke(posFor(duration, scope, Float.fromBits((position shr 32).toInt())))
            latestOnScrubConfirm.value.invoke()
            return
        }
    }
}

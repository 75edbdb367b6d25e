package com.norteren.doevstream.feature.player

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Maps an x position on the bar to a playback position between 0 and [durationMs].
 */
private fun posFor(durationMs: Long, scope: AwaitPointerEventScope, fraction: Float): Long =
    (durationMs * (fraction / scope.size.width).coerceIn(0f, 1f)).toLong()

/**
 * Handles one press-drag-release on the seek bar: shows controls, streams positions while held,
 * and confirms on release.
 */
internal suspend fun AwaitPointerEventScope.timelineScrubRoutine(
    latestOnShow: State<() -> Unit>,
    latestOnResetTimer: State<() -> Unit>,
    latestDurationMs: State<Long>,
    latestOnScrubStart: State<() -> Unit>,
    latestOnScrubMoveTo: State<(Long) -> Unit>,
    latestOnScrubConfirm: State<() -> Unit>,
) {
    val scope = this
    val firstDown = scope.awaitFirstDown()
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
    latestOnScrubMoveTo.value.invoke(posFor(duration, scope, firstDown.position.x))
    // Only the pointer that went down first drives the scrub.
    val liftedId = firstDown.id
    while (true) {
        // If the tracked pointer vanishes from the event, the scrub ends without confirming.
        val drag = scope.awaitPointerEvent().changes.firstOrNull { it.id == liftedId }
            ?: return
        val position = drag.position
        if (drag.pressed) {
            drag.consume()
            latestOnResetTimer.value.invoke()
            // Example: duration 60000 ms, bar 600 px, x 150 gives 15000 ms; x beyond the bar is
            // clamped to 0 or 60000.
            latestOnScrubMoveTo.value.invoke(posFor(duration, scope, position.x))
        } else {
            drag.consume()
            // The release position is applied before confirming so the final seek matches where
            // the finger lifted.
            latestOnScrubMoveTo.value.invoke(posFor(duration, scope, position.x))
            latestOnScrubConfirm.value.invoke()
            return
        }
    }
}

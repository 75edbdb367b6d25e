package com.norteren.doevstream.core.ui.tour

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing

/**
 * The tour window's pulse: animates [pulse] towards 1 and back, forever. With reduced motion
 * it does nothing.
 */
internal suspend fun tourWindowPulse(reduceMotion: Boolean, pulse: Animatable<Float, AnimationVector1D>) {
    // Returning before animateTo leaves the pulse at whatever value it already holds, so callers
    // see a still window rather than a frozen mid-cycle frame.
    if (reduceMotion) {
        return
    }
    // This suspends until the animation is cancelled; with an infinite spec it never completes on
    // its own.
    pulse.animateTo(
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1400, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
    )
}

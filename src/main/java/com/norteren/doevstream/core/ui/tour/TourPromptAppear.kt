/*
 * Springs the appear value to 1 and suspends until the spring settles.
 */
package com.norteren.doevstream.core.ui.tour

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/**
 * A damping ratio of 0.8 is below 1, so the value can overshoot 1 slightly before settling.
 */
private suspend fun tourPromptAppear(appear: Animatable<Float, AnimationVector1D>) = appear.animateTo(
    1f,
    spring(
        dampingRatio = 0.8f,
        stiffness = 400f,
    ),
)

/*
 * Springs cardX toward the placement's x, using the caller's spring spec.
 */
package com.norteren.doevstream.core.ui.tour

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec

/**
 * Suspends until the value settles; a later animateTo call on cardX cancels this one.
 */
private suspend fun slideCardX(cardX: Animatable<Float, AnimationVector1D>, p: Placement, spec: SpringSpec<Float>) =
    cardX.animateTo(p.x, spec)

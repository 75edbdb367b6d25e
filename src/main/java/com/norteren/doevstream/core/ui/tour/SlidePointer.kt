/*
 * Springs the pointer value toward the placement's pointer field, using the caller's spring spec.
 */
package com.norteren.doevstream.core.ui.tour

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec

/**
 * Suspends until the value settles; a later animateTo call on the pointer cancels this one.
 */
private suspend fun slidePointer(pointer: Animatable<Float, AnimationVector1D>, p: Placement, spec: SpringSpec<Float>) =
    pointer.animateTo(p.pointer, spec)

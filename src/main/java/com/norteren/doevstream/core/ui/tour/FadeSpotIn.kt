/*
 * Suspends while the spot alpha animates to fully opaque.
 */
package com.norteren.doevstream.core.ui.tour

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * With reduceMotion the tween lasts 0 ms, so alpha jumps straight to 1; otherwise it takes 300 ms.
 */
private suspend fun fadeSpotIn(spotAlpha: Animatable<Float, AnimationVector1D>, reduceMotion: Boolean) =
    spotAlpha.animateTo(1f, tween(if (reduceMotion) 0 else 300))

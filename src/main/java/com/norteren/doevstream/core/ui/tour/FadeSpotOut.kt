/*
 * Suspends while the spot alpha animates to fully transparent.
 */
package com.norteren.doevstream.core.ui.tour

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * With reduceMotion the tween lasts 0 ms, so alpha drops straight to 0; otherwise it takes 250 ms.
 */
private suspend fun fadeSpotOut(spotAlpha: Animatable<Float, AnimationVector1D>, reduceMotion: Boolean) =
    spotAlpha.animateTo(0f, tween(if (reduceMotion) 0 else 250))

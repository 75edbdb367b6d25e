/*
 * Suspends while the card alpha animates to fully opaque.
 */
package com.norteren.doevstream.core.ui.tour

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * With reduceMotion the tween lasts 0 ms, so alpha jumps straight to 1; otherwise it takes 260 ms.
 */
private suspend fun fadeCardIn(cardAlpha: Animatable<Float, AnimationVector1D>, reduceMotion: Boolean) =
    cardAlpha.animateTo(1f, tween(if (reduceMotion) 0 else 260))

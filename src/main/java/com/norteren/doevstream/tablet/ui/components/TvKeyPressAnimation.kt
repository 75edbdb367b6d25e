/*
 * Drives a focus-and-press scale and tilt effect by holding three float Animatables and copying
 * their values into a graphics layer. rememberTvKeyPressAnimation runs a springy wobble on focus
 * gain, or a 100 ms return to rest on focus loss. triggerPress shares the same X and Y
 * animatables, so a press cuts short any focus animation still running on them.
 */
package com.norteren.doevstream.tablet.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

/**
 * Remote-control press → quick pop scale, then settles back to the rest scale with a bouncy spring.
 */
class TvKeyPressAnimation(
    private val scope: CoroutineScope,
    val scaleXAnim: Animatable<Float, AnimationVector1D>,
    val scaleYAnim: Animatable<Float, AnimationVector1D>,
    val rotAnim: Animatable<Float, AnimationVector1D>,
) {
    /**
     * Reads current values, so calling it inside a graphicsLayer block redraws as they animate.
     */
    fun applyTo(layer: GraphicsLayerScope) {
        layer.scaleX = scaleXAnim.value
        layer.scaleY = scaleYAnim.value
        layer.rotationZ = rotAnim.value
    }

    /**
     * The default matches the 1.14 that focus settles at, so the button keeps its focused size
     * after the pop.
     */
    fun triggerPress(restScale: Float = 1.14f) {
        val peakScaleXY = 1.30f
        scope.launch {
            // Separate child coroutines let X and Y animate together instead of one after the
            // other.
            launch {
                scaleXAnim.animateTo(peakScaleXY, tween(70, easing = FastOutSlowInEasing))
                scaleXAnim.animateTo(restScale, spring(dampingRatio = 0.5f, stiffness = 1500f))
            }
            launch {
                scaleYAnim.animateTo(peakScaleXY, tween(70, easing = FastOutSlowInEasing))
                scaleYAnim.animateTo(restScale, spring(dampingRatio = 0.5f, stiffness = 1500f))
            }
        }
    }
}

@Composable
fun rememberTvKeyPressAnimation(
    progress: Float,
    isFocused: Boolean
): TvKeyPressAnimation {
    val scope = rememberCoroutineScope()
    // Clamping keeps damping positive; at p = 1, dampingX is 0.24 and stiffX is 1500.
    val p = progress.coerceIn(0f, 1f)
    // Higher progress gives a bouncier, stiffer spring
    val dampingX = 1f - 0.76f * p
    val dampingY = 1f - 0.72f * p
    val dampingRot = 1f - 0.78f * p
    val stiffX = 400f + p * 1100f
    val stiffY = 200f + p * 200f
    // At p = 1, Y starts squashed to 0.8 and the tilt starts at -4 degrees; at p = 0 there is
    // neither.
    val squashY = 1f - 0.2f * p
    val snapRot = -4f * p
    val scaleXAnim = remember { Animatable(1f) }
    val scaleYAnim = remember { Animatable(1f) }
    val rotAnim = remember { Animatable(0f) }
    // Keyed only on isFocused, so a new progress takes effect at the next focus change.
    LaunchedEffect(isFocused) {
        if (isFocused) {
            launch {
                // Snapping first replays the full wobble from the same start on each focus gain.
                scaleXAnim.snapTo(1f)
                scaleXAnim.animateTo(1.14f, spring(dampingRatio = dampingX, stiffness = stiffX))
            }
            launch {
                scaleYAnim.snapTo(squashY)
                scaleYAnim.animateTo(1.14f, spring(dampingRatio = dampingY, stiffness = stiffY))
            }
            launch {
                rotAnim.snapTo(snapRot)
                rotAnim.animateTo(0f, spring(dampingRatio = dampingRot, stiffness = stiffX))
            }
        } else {
            launch { scaleXAnim.animateTo(1f, tween(100)) }
            launch { scaleYAnim.animateTo(1f, tween(100)) }
            launch { rotAnim.animateTo(0f, tween(100)) }
        }
    }
    // These keys never change, so one instance lives as long as the composable.
    val animation = remember(scope, scaleXAnim, scaleYAnim, rotAnim) {
        TvKeyPressAnimation(
            scope = scope,
            scaleXAnim = scaleXAnim,
            scaleYAnim = scaleYAnim,
            rotAnim = rotAnim
        )
    }
    return animation
}

package com.norteren.doevstream.tablet.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.zm1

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
     * Call inside a graphicsLayer block so each frame reads the current animated values.
     */
    fun applyTo(layer: GraphicsLayerScope) {
        layer.scaleX = scaleXAnim.value
        layer.scaleY = scaleYAnim.value
        layer.rotationZ = rotAnim.value
    }

    /**
     * Each press tweens to 1.30 in 70 ms, then springs to restScale (default 1.14); damping 0.5
     * overshoots below rest before settling.
     */
    fun triggerPress(restScale: Float = 1.14f) {
        val peakScaleXY = 1.30f
        scope.launch {
            launch {
                scaleXAnim.animateTo(peakScaleXY, tween(70, easing = zm1.a))
                scaleXAnim.animateTo(restScale, spring(dampingRatio = 0.5f, stiffness = 1500f))
            }
            // Y runs in its own child coroutine beside X, so both axes rise and settle together; a
            // new press interrupts any running animateTo on the same Animatable.
            launch {
                scaleYAnim.animateTo(peakScaleXY, tween(70, easing = zm1.a))
                scaleYAnim.animateTo(restScale, spring(dampingRatio = 0.5f, stiffness = 1500f))
            }
        }
    }
}

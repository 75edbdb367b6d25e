/*
 * Draws one full-size backdrop layer from a nullable image URL. A null value gives a near-black
 * solid box. Any other value loads the image with Coil, cropped to fit, under a slow linear zoom
 * between 1.0 and 1.08.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * One backdrop layer: the image slowly zooms back and forth (Ken Burns); without an image a
 * solid dark floor is drawn instead.
 */
internal val drawBackdropLayer: @Composable (String?) -> Unit = { target ->
    when (target) {
        // The solid box still fills the whole area, so the space is covered even when there is no
        // image.
        null -> Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0A0A0A)))
        else -> {
            // The transition is remembered only inside this branch, so switching to null and back
            // discards it and the zoom starts again from 1.0.
            val infiniteKen = rememberInfiniteTransition(label = "kenburns")
            // For example, 3000 ms into a cycle the linear tween gives 1.04. At 6000 ms it reaches
            // 1.08, and Reverse mode brings it back to 1.0 over the next 6000 ms.
            val kenScale by infiniteKen.animateFloat(
                initialValue = 1f,
                targetValue = 1.08f,
                animationSpec = infiniteRepeatable(
                    animation = tween(6000, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "kenBurnsScale",
            )
            // kenScale is read here during composition, so every animation frame recomposes this
            // branch before the image is scaled about its centre.
            AsyncImage(
                model = target,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().scale(kenScale),
                contentScale = ContentScale.Crop
            )
        }
    }
}

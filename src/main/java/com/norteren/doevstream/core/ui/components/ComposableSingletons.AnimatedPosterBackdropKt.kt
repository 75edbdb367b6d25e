/*
 * Holds a composable that loads a poster image from a URL with Coil, crops it to fill its space
 * and zooms it without end. An infinite transition moves the scale linearly from 1.0 to 1.08 over
 * 6000 ms and then back again, so one full in-and-out cycle takes 12 seconds.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

// Ken Burns: slow continuous scale 1.00 ↔ 1.08 on the poster image
internal val kenBurnsPosterImage: @Composable (String) -> Unit = { url ->
    val infiniteKen = rememberInfiniteTransition(
        label = "kenBurns"
    )
    val kenScale by infiniteKen.animateFloat(
        initialValue =
        1f,
        targetValue = 1.08f,
        animationSpec = infiniteRepeatable(
            animation = tween(6000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "scale",
    )

    AsyncImage(
        model = url, contentDescription = null, modifier =
            Modifier.fillMaxSize().graphicsLayer {
                // kenScale is read inside the graphicsLayer block, so each animation frame only
                // updates the layer's drawing and does not recompose or re-layout; the scale
                // pivots around the centre.
                scaleX = kenScale; scaleY =
                kenScale
            }, contentScale = ContentScale.Crop
    )
}

package com.norteren.doevstream.tablet.ui.auth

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

/*
 * Fond de l'écran d'authentification : l'image donnée zoome lentement
 * (effet Ken Burns) ; sans image, un aplat sombre est affiché.
 */
internal val AuthBackground: @Composable (String?) -> Unit = { url ->
    if (url != null) {
        // Remembered so the zoom keeps running across recompositions instead of restarting.
        val transition = rememberInfiniteTransition(label = "kenburns")
        // Runs from 1.0 to 1.08 over 6 s, then back, so one full cycle lasts 12 s at constant
        // speed.
        val scale by transition.animateFloat(
            initialValue = 1f,
            targetValue = 1.08f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 6000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "kbScale",
        )
        // Crop fills the whole screen, so scaling the image up never shows its edges.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().scale(scale),
            contentScale = ContentScale.Crop,
        )
    } else {
        // Dark fill so the screen is never blank while no image is given.
        Box(Modifier.fillMaxSize().background(Color(0xFF0A0A0A)))
    }
}

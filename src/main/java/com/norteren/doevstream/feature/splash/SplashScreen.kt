/*
 * Shows the launch splash on a black screen. A single Animatable running from 0 to 1 drives both
 * the fade and the growth of the logo and tagline. When it reaches 1, the caller's onFinished
 * runs.
 */
package com.norteren.doevstream.feature.splash

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.R

/**
 * Length of the animation in milliseconds, and so how long the splash stays before onFinished
 * fires.
 */
private const val SPLASH_DURATION_MS = 1_200

/**
 * The launch splash: the [logo] and the tagline fade and grow in on black, then [onFinished]
 * runs once so the host can move on to the first route.
 */
@Composable
fun SplashScreen(@DrawableRes logo: Int, onFinished: () -> Unit) {
    // remember keeps one Animatable across recompositions, so the animation is not restarted from
    // 0 each time the screen redraws.
    val progress = remember { Animatable(0f) }
    // Keyed by Unit, the effect starts once when the splash enters composition; if the splash
    // leaves composition early, the coroutine is cancelled and onFinished is never called.
    LaunchedEffect(Unit) {
        progress.animateTo(1f, tween(SPLASH_DURATION_MS))
        onFinished()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .graphicsLayer {
                // Reading progress inside the graphicsLayer block updates only the drawing layer
                // on each frame, without recomposing the Column.
                alpha = progress.value
                // The scale runs from 0.9 at progress 0 to 1.0 at progress 1; at progress 0.5 it
                // is 0.9 + 0.05 = 0.95.
                scaleX = 0.9f + 0.1f * progress.value
                scaleY = 0.9f + 0.1f * progress.value
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = painterResource(logo), contentDescription = null, modifier = Modifier.size(160.dp))
        Text(text = stringResource(R.string.splash_tagline), color = Color.White, fontSize = 16.sp)
    }
}

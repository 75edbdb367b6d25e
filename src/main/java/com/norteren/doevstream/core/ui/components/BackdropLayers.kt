/*
 * BackdropLayers crossfades one nullable backdrop URL in 800 ms and draws a left-to-right black
 * scrim over it. RotatingBackdrop owns a timer that advances an index over its URL list every
 * intervalMs. It passes the selected URL to BackdropLayers, so each index change becomes a
 * crossfade. Like the poster version, it waits on TourStore.awaitNoTour() before every advance.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.norteren.doevstream.core.ui.tour.TourStore
import kotlinx.coroutines.delay

/** Camadas de backdrop: poster + vinhetas (sem conteúdo por cima). */
@Composable
fun BackdropLayers(
    url: String?,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Null is a valid target state here, so an empty list also fades like any other change.
        Crossfade(
            targetState = url,
            modifier = Modifier.fillMaxSize(),
            animationSpec = tween(800),
            label = "backdropFade",
        ) { current ->
            drawBackdropLayer(current)
        }

        // Drawn after the crossfade so it sits on top: solid black at the left edge, 0.85 alpha at
        // 45%, 0.4 at 65%, and clear at the right edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        0f to Color.Black,
                        0.45f to Color.Black.copy(alpha = 0.85f),
                        0.65f to Color.Black.copy(alpha = 0.4f),
                        1f to Color.Transparent,
                    ),
                ),
        )
    }
}

/** Alterna entre os backdrops de [urls] a cada [intervalMs], pausando enquanto o tour está ativo. */
@Composable
fun RotatingBackdrop(
    urls: List<String>,
    modifier: Modifier = Modifier,
    intervalMs: Long = 6_000L,
) {
    val index = remember { mutableIntStateOf(0) }

    LaunchedEffect(urls) {
        // Restarting the effect for a new list resets the rotation to the first backdrop.
        index.intValue = 0
        if (urls.size <= 1) return@LaunchedEffect
        delay(intervalMs)
        TourStore.awaitNoTour()
        while (true) {
            index.intValue = (index.intValue + 1) % urls.size
            if (urls.size <= 1) break
            delay(intervalMs)
            TourStore.awaitNoTour()
        }
    }

    // An empty list, or an index past the end, yields null rather than throwing.
    val url = urls.getOrNull(index.intValue)
    BackdropLayers(url = url, modifier = modifier)
}

/*
 * Shows a full-size poster that cycles through a list of URLs every five seconds with an 800 ms
 * crossfade, topped by two dark gradient overlays. A keyed effect owns the timer and writes a
 * shared index; the composable reads that index to pick the URL, so each write recomposes the
 * crossfade. Each advance, including the first, happens only after TourStore.awaitNoTour()
 * returns.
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
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.norteren.doevstream.core.ui.tour.TourStore
import kotlinx.coroutines.delay

/**
 * Poster de fundo que troca a cada intervalo (5s) com transição em fade.
 */
@Composable
fun AnimatedPosterBackdrop(
    urls: List<String>,
    modifier: Modifier = Modifier,
) {
    // The index is not keyed to urls, so it survives a list change and can point past the end of a
    // shorter list.
    val index = remember { mutableIntStateOf(0) }

    LaunchedEffect(urls) {
        // With zero or one URL there is nothing to rotate, so no timer runs.
        if (urls.size <= 1) return@LaunchedEffect
        delay(5_000)
        TourStore.awaitNoTour()
        while (true) {
            // The modulo wraps the index: with 3 URLs it goes 0, 1, 2, 0; from a stale index 4 on
            // a 3-item list it lands on 2.
            index.intValue = (index.intValue + 1) % urls.size
            delay(5_000)
            TourStore.awaitNoTour()
        }
    }

    Box(modifier = modifier.fillMaxSize().clipToBounds(), contentAlignment = Alignment.Center) {
        if (urls.isEmpty()) {
            // nada
        } else {
            // The fallback covers a stale index after the list shrinks, showing the first poster
            // instead of throwing.
            val url = urls.getOrElse(index.intValue) { urls.first() }
            Crossfade(
                targetState = url,
                animationSpec = tween(800),
                label = "backdrop",
            ) { current ->
                kenBurnsPosterImage(current)
            }
        }

        // The vertical scrim runs from 0.6 alpha at the top, lightens to 0.22 near the top edge,
        // then darkens to solid black at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0.6f),
                        0.06f to Color.Black.copy(alpha = 0.22f),
                        0.55f to Color.Black.copy(alpha = 0.65f),
                        1f to Color.Black,
                    ),
                ),
        )
        // The horizontal scrim darkens the left side and is transparent from 70% of the width
        // onward.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        0f to Color.Black.copy(alpha = 0.55f),
                        0.7f to Color.Transparent,
                    ),
                ),
        )
    }
}

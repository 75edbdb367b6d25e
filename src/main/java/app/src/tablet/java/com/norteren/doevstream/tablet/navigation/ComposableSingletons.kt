/*
 * Holds composables reused by the navigation host: a full-screen backdrop that slowly zooms a
 * remote image in and out, and a destination body that is only a black box. The backdrop collects
 * the shared tour-window flag from TourStore and, while that flag is true, skips the animation and
 * draws the image at a fixed scale.
 */
package com.norteren.doevstream.tablet.navigation

import androidx.compose.animation.AnimatedContentScope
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
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.navigation.NavBackStackEntry
import coil.compose.AsyncImage
import com.norteren.doevstream.core.ui.tour.TourStore

/**
 * Composables shared by the TV navigation host.
 */
internal object ComposableSingletons {

    /** Full-screen backdrop with a slow Ken Burns zoom, or a dark fill when there is no image. */
    @Composable
    fun kenBurnsBackdrop(backdropUrl: String?) {
        if (backdropUrl != null) {
            // The transition is created only while this flag is false, so it leaves composition
            // when the tour opens and the zoom restarts from 1.0 after the tour closes.
            val tourOpen by TourStore.windowOpen.collectAsState()
            // The zoom is paused while the tour window is open.
            val scale: State<Float>? = if (tourOpen) null else
                rememberInfiniteTransition(label = "globalKenBurns").animateFloat(
                    initialValue = 1f,
                    targetValue = 1.08f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = 6000, easing = LinearEasing),
                        repeatMode = RepeatMode.Reverse,
                    ),
                    label = "globalKbScale",
                )
            AsyncImage(
                model = backdropUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    // This lambda runs at draw time, so each animated frame updates only the layer
                    // and does not recompose. While the zoom is paused, scale is null and the
                    // image sits at 1.04, halfway between the animation's ends of 1.0 and 1.08.
                    val value = scale?.value ?: 1.04f
                    scaleX = value
                    scaleY = value
                },
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0A0A0A)))
        }
    }

    /** Plain black destination content. */
    val blackScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black))
    }
}

/*
 * Shows a full-screen backdrop image, picked at random from the URLs supplied through
 * LocalBackdropUrls, under a dark frosted overlay. The image registers as a haze source, and the
 * overlay box applies the frost style by sampling that same HazeState. Both therefore depend on
 * the single remembered instance. Nothing is drawn until a URL has been picked.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource

/**
 * The list is empty by default, and PageBackdrop then renders nothing.
 */
val LocalBackdropUrls = staticCompositionLocalOf<List<String>> { emptyList() }

/** Arka plan görselinin üzerine uygulanan koyu, bulanık kat. */
private val backdropFrost = HazeStyle(
    tint = HazeTint(Color(0x990A0A0A)),
    blurRadius = 52.dp,
    noiseFactor = 0.04f,
)

@Composable
fun PageBackdrop(modifier: Modifier = Modifier) {
    val urls = LocalBackdropUrls.current
    // On first composition this is null because the pick happens inside an effect. The backdrop
    // appears on the following recomposition.
    val current = rememberRandomBackdropUrl(urls) ?: return
    val hazeState = remember { HazeState() }

    Box(modifier = modifier.fillMaxSize()) {
        // Fades over 800ms from the old image to the new one whenever the chosen URL changes.
        Crossfade(
            targetState = current,
            animationSpec = tween(durationMillis = 800),
            label = "page_backdrop_crossfade",
        ) { url ->
            AsyncImage(
                model = url,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .hazeSource(hazeState),
            )
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .hazeEffect(hazeState, style = backdropFrost),
        )
    }
}

/** Henüz seçim yoksa ve liste boş değilse listeden bir kez rastgele URL seçer. */
@Composable
fun rememberRandomBackdropUrl(urls: List<String>): String? {
    // Once picked is set it stays fixed. A new list re-runs the effect but never replaces an
    // existing pick.
    var picked by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(urls) {
        if (picked == null && urls.isNotEmpty()) {
            picked = urls.random()
        }
    }
    return picked
}

package com.norteren.doevstream.core.ui.components

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.palette.graphics.Palette
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ambient chroma projection behind a content block.
 *
 * Fills the full width at the given height with a vertical gradient of [color]
 * that fades to transparent.
 *
 * @param color Chroma color of the projection.
 * @param x Height of the projection.
 * @param spread Gradient stop (clamped to 0.05..0.85) at which [outerRadius] alpha is reached; the
 *   gradient turns transparent 0.1 after it.
 * @param innerRadius Alpha of [color] at the top edge.
 * @param outerRadius Alpha of [color] at the [spread] stop.
 * @param modifier Modifier applied before the size and background.
 */
@Composable
fun AmbientProjection(
    color: Color,
    x: Dp,
    spread: Float = 0.5f,
    innerRadius: Float = 0.34f,
    outerRadius: Float = 0.5f,
    modifier: Modifier = Modifier,
) {
    // Capping at 0.85 keeps the transparent stop at or below 0.95, so all stops stay ascending and
    // end at 1.
    val clampedSpread = spread.coerceIn(0.05f, 0.85f)
    Box(
        modifier
            .fillMaxWidth(1f)
            .height(x)
            .background(
                Brush.verticalGradient(
                    0.0f to color.copy(alpha = innerRadius),
                    clampedSpread to color.copy(alpha = outerRadius),
                    (clampedSpread + 0.1f).coerceAtMost(1f) to Color.Transparent,
                    1f to Color.Transparent,
                ),
            ),
    )
}

/**
 * Extract a small palette of chroma colors from an image URL using Coil 3
 * + Palette API on Android.
 *
 * Returns up to 3 distinct colors (dominant, vibrant, muted) at 80% alpha. Until
 * extraction finishes, or if it fails, a single translucent navy color is returned.
 */
@Composable
fun rememberAmbientPalette(imageUrl: String?): List<Color> {
    var palette by remember { mutableStateOf(listOf(Color(1142233940))) }
    val context = LocalContext.current

    LaunchedEffect(imageUrl) {
        // A null URL leaves the previous palette in place and does not reset it to the default.
        if (imageUrl == null) return@LaunchedEffect
        try {
            withContext(Dispatchers.IO) {
                val loader = ImageLoader.Builder(context).build()
                val request = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .size(100, 100)
                    .build()
                val result = loader.execute(request)
                val bitmap = ((result as? SuccessResult)?.image as? BitmapImage)?.bitmap?.let {
                    // Palette cannot read pixels from hardware bitmaps
                    if (it.config == Bitmap.Config.HARDWARE) it.copy(Bitmap.Config.ARGB_8888, false)
                    else it
                }
                // If loading fails or returns no bitmap, the current palette is left unchanged.
                if (bitmap != null) {
                    val bitmapPalette = Palette.from(bitmap).generate()

                    val defaultColor = AndroidColor.parseColor("#151B54")
                    val dominant = bitmapPalette.dominantSwatch?.rgb ?: defaultColor
                    val vibrant = bitmapPalette.vibrantSwatch?.rgb ?: dominant
                    val muted = bitmapPalette.mutedSwatch?.rgb ?: dominant

                    // When the vibrant or muted swatch is missing, its fallback equals the
                    // dominant color and distinct removes the copy. The result can then be a
                    // single color, which rememberAnimatedAmbientColor shows without animation.
                    val swatches = listOf(dominant, vibrant, muted).distinct().take(3)
                        .map { Color(it).copy(alpha = 0.8f) }

                    // The palette state is written back on the main dispatcher rather than from
                    // the IO thread.
                    withContext(Dispatchers.Main) {
                        palette = swatches.ifEmpty {
                            listOf(Color(dominant).copy(alpha = 0.8f))
                        }
                    }
                }
            }
        } catch (_: Exception) {
            palette = listOf(Color(1142233940))
        }
    }

    return palette
}

@Composable
fun rememberAnimatedAmbientColor(list: List<Color>, duration: Int = 4000): Color {
    // With zero or one color there is nothing to blend, so no transition is created. An empty list
    // yields transparent.
    if (list.size <= 1) return list.firstOrNull() ?: Color.Transparent

    val infiniteTransition = rememberInfiniteTransition("ambient")
    val phase by infiniteTransition.animateFloat(
        0f,
        list.size.toFloat(),
        infiniteRepeatable(
            animation = tween(duration * list.size, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "ambient-phase",
    )

    // Phase runs from 0 up to list.size, so the modulo wraps the index if phase lands exactly on
    // the end value. With 3 colors, phase 2.4 gives index 2 and progress 0.4, blending 40% of the
    // way from the last color back to the first.
    val index = phase.toInt() % list.size
    val progress = phase - phase.toInt()

    return lerp(
        list[index],
        list[(index + 1) % list.size],
        progress,
    )
}

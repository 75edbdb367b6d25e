/*
 * Derives a backdrop color from an image and paints it as a glow that fades downward.
 * rememberAmbientColor loads the image off the main thread, takes its dominant Palette color and
 * exposes it as Compose state that starts transparent. AmbientGlowBackground paints whatever color
 * the caller passes it, typically the value returned by rememberAmbientColor.
 */
package com.norteren.doevstream.feature.home

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.palette.graphics.Palette
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The stops set alpha absolutely rather than scaling it, so a 0.8-alpha color from
 * rememberAmbientColor runs 0.8, 0.5, 0.2, then 0 down a box 85% of the available height.
 */
@Composable
fun AmbientGlowBackground(
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.85f)
            .background(
                // Fades downwards
                Brush.verticalGradient(
                    0f to color,
                    0.4f to color.copy(alpha = 0.5f),
                    0.7f to color.copy(alpha = 0.2f),
                    1f to Color.Transparent
                )
            )
    )
}

@Composable
fun rememberAmbientColor(imageUrl: String?): Color {
    var ambientColor by remember { mutableStateOf(Color.Transparent) }
    val context = LocalContext.current

    // Keyed on the URL, so a new URL cancels any running load and starts another. A null URL keeps
    // the last color, which is transparent before any load succeeds.
    LaunchedEffect(imageUrl) {
        if (imageUrl == null) return@LaunchedEffect
        
        try {
            withContext(Dispatchers.IO) {
                val loader = ImageLoader.Builder(context).build()
                // The image is decoded at about 100×100 px, so Palette scans few pixels.
                val request = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .size(100, 100)
                    .build()
                
                val result = loader.execute(request)
                
                if (result is SuccessResult) {
                    val image = result.image
                    if (image is BitmapImage) {
                        val bitmap = image.bitmap
                        // Palette reads pixels, and hardware bitmaps do not allow that, so they
                        // are copied into an ARGB_8888 bitmap. The copy may return null, and then
                        // the color stays as it was.
                        val safeBitmap = if (bitmap.config == Bitmap.Config.HARDWARE) {
                            bitmap.copy(Bitmap.Config.ARGB_8888, false)
                        } else {
                            bitmap
                        }

                        if (safeBitmap != null) {
                            val palette = Palette.from(safeBitmap).generate()
                            
                            // Used when the palette has no dominant swatch
                            val fallbackColor = AndroidColor.parseColor("#151B54")
                            
                            val dominant = palette.dominantSwatch?.rgb ?: fallbackColor
                            
                            // Compose state is written back on the main thread.
                            withContext(Dispatchers.Main) {
                                ambientColor = Color(dominant).copy(alpha = 0.8f)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Translucent dark blue fallback
            ambientColor = Color(0x44151B54)
        }
    }
    
    return ambientColor
}

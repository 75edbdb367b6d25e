package com.norteren.doevstream.tablet.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.runtime.MutableState
import androidx.palette.graphics.Palette
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.size.Dimension
import coil3.size.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lädt das Hero-Bild und setzt die Umgebungsfarbe auf dessen dominante Farbe.
 */
private suspend fun extractAmbientColor(
    context: Context,
    heroImageUrl: String?,
    ambientColorDelegate: MutableState<androidx.compose.ui.graphics.Color>
) {
    // Bildlader initialisieren
    val imageLoader = ImageLoader.Builder(context).build()

    // Bildanfrage mit der Größe 100 x 100 erstellen
    val heroRequest = ImageRequest.Builder(context)
    heroRequest.data(heroImageUrl)
    // Decoding at 100 x 100 is enough to pick a dominant color and keeps the bitmap small.
    heroRequest.size(Size(Dimension(100), Dimension(100)))

    // Bild laden und Bitmap extrahieren
    val imageResult = imageLoader.execute(heroRequest.build())

    // Any result other than a success leaves the ambient color unchanged.
    if (imageResult is SuccessResult) {
        // Hardware bitmaps cannot be read pixel by pixel, so they are copied to ARGB_8888 before
        // the palette is built.
        val bitmap = (imageResult.image as? BitmapImage)?.bitmap
            ?.let { if (it.config == Bitmap.Config.HARDWARE) it.copy(Bitmap.Config.ARGB_8888, false) else it }

        bitmap?.let {
            // Palette erzeugen und dominante Farbe abrufen
            val palette = Palette.Builder(it).generate()

            // Ohne dominante Farbe wird #151B54 verwendet
            val dominant: Int = palette.dominantSwatch?.rgb
                ?: Color.parseColor("#151B54")

            // Auf dem Main-Dispatcher aktualisieren
            withContext(Dispatchers.Main) {
                // The state write runs inside withContext(Dispatchers.Main) instead of the coroutine that
                // loaded the image.
                updateAmbientColor(dominant, ambientColorDelegate)
            }
        }
    }
}

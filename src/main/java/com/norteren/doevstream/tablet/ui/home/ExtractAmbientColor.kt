package com.norteren.doevstream.tablet.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import unnamed.a74
import unnamed.af5
import unnamed.at3
import unnamed.bq7
import unnamed.gh6
import unnamed.id4
import unnamed.li0
import unnamed.oz
import unnamed.xf1
import unnamed.z46
import unnamed.zq2

/**
 * Lädt das Hero-Bild und setzt die Umgebungsfarbe auf dessen dominante Farbe.
 */
private suspend fun extractAmbientColor(
    context: Context,
    heroImageUrl: String?,
    ambientColorDelegate: id4
) {
    // Bildlader initialisieren
    val imageLoader = li0(context, 22.toByte()).j()

    // Bildanfrage mit der Größe 100 x 100 erstellen
    val heroRequest = zq2(context)
    heroRequest.c = heroImageUrl
    // Decoding at 100 x 100 is enough to pick a dominant color and keeps the bitmap small.
    heroRequest.l = af5(z46(xf1(100), xf1(100)))

    // Bild laden und Bitmap extrahieren
    val imageResult = imageLoader.b(heroRequest.a())

    // Any result other than gh6 leaves the ambient color unchanged.
    if (imageResult is gh6) {
        // Hardware bitmaps cannot be read pixel by pixel, so they are copied to ARGB_8888 before
        // the palette is built.
        val bitmap = (imageResult.a as? oz)?.a
            ?.let { if (it.config == Bitmap.Config.HARDWARE) it.copy(Bitmap.Config.ARGB_8888, false) else it }

        bitmap?.let {
            // Palette erzeugen und dominante Farbe abrufen
            val palette = a74(it).i()

            // Ohne dominante Farbe wird #151B54 verwendet
            val dominant: Int = palette.d?.d
                ?: Color.parseColor("#151B54")

            // Auf dem Main-Dispatcher aktualisieren
            bq7.Q(at3.a) {
                // The state write runs inside bq7.Q with at3.a instead of the coroutine that
                // loaded the image.
                updateAmbientColor(dominant, ambientColorDelegate)
            }
        }
    }
}

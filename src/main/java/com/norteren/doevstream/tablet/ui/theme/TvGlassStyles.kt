package com.norteren.doevstream.tablet.ui.theme

import unnamed.bf2
import unnamed.o77
import unnamed.ze2

/**
 * Glass style presets for TV. Use with ye2 and tvGlass()
 * to get consistent tokens without duplicating blurRadius/tint/noise.
 */
object TvGlassStyles {

    /**
     * Thinner presets blur more and tint less: 0x80 alpha is 50%, and the blur radius is 28.
     */
    val ultraThin = ze2(
        tint = bf2(o77.d(0x800A0A0A)),
        blurRadius = 28f,
        noiseFactor = 0.08f,
    )

    val thin = ze2(
        tint = bf2(o77.d(0x990A0A0A)),
        blurRadius = 22f,
        noiseFactor = 0.08f,
    )

    /**
     * The strongest tint, 0xB3 (about 70%), needs the least blur, 18.
     */
    val regular = ze2(
        tint = bf2(o77.d(0xB30A0A0A)),
        blurRadius = 18f,
        noiseFactor = 0.06f,
    )
}

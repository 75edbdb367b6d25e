package com.norteren.doevstream.tablet.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint

/**
 * Glass style presets for TV. Use with HazeState and tvGlass()
 * to get consistent tokens without duplicating blurRadius/tint/noise.
 */
object TvGlassStyles {

    /**
     * Thinner presets blur more and tint less: 0x80 alpha is 50%, and the blur radius is 28.
     */
    val ultraThin = HazeStyle(
        tint = HazeTint(Color(0x800A0A0A)),
        blurRadius = 28.dp,
        noiseFactor = 0.08f,
    )

    val thin = HazeStyle(
        tint = HazeTint(Color(0x990A0A0A)),
        blurRadius = 22.dp,
        noiseFactor = 0.08f,
    )

    /**
     * The strongest tint, 0xB3 (about 70%), needs the least blur, 18.
     */
    val regular = HazeStyle(
        tint = HazeTint(Color(0xB30A0A0A)),
        blurRadius = 18.dp,
        noiseFactor = 0.06f,
    )

    // Capitalised names the screens use for the same presets.
    val Thin get() = thin
    val Regular get() = regular
}

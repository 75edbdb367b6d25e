/*
 * Provides five Haze blur presets; from ultraThin to thick the tint alpha rises while blur radius
 * and noise fall, and ultraThick breaks that pattern. Without a HazeState, Modifier.glass paints
 * only a style's first tint.
 */
package com.norteren.doevstream.core.ui.theme

import androidx.compose.ui.graphics.Color
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import androidx.compose.ui.unit.dp

object GlassStyles {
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
    val regular = HazeStyle(
        tint = HazeTint(Color(0xB30A0A0A)),
        blurRadius = 18.dp,
        noiseFactor = 0.06f,
    )
    val thick = HazeStyle(
        tint = HazeTint(Color(0xE60A0A0A)),
        blurRadius = 16.dp,
        noiseFactor = 0.04f,
    )
    /**
     * Largest blur, noise and tint alpha of the set.
     */
    val ultraThick = HazeStyle(
        tint = HazeTint(Color(0xF0121212)),
        blurRadius = 60.dp,
        noiseFactor = 0.15f,
    )
}

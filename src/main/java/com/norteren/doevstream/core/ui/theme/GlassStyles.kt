package com.norteren.doevstream.core.ui.theme

import unnamed.ColorFactory
import unnamed.GlassStyle
import unnamed.GlassTint

/**
 * Heavier tints pair with smaller blur radii from ultraThin to thick, so the tint carries more of
 * the look as blur drops.
 */
object GlassStyles {
    val ultraThin = GlassStyle(
        tint = GlassTint(ColorFactory.fromLong(0x800A0A0A)),
        blurRadius = 28f,
        noiseFactor = 0.08f,
    )
    val thin = GlassStyle(
        tint = GlassTint(ColorFactory.fromLong(0x990A0A0A)),
        blurRadius = 22f,
        noiseFactor = 0.08f,
    )
    val regular = GlassStyle(
        tint = GlassTint(ColorFactory.fromLong(0xB30A0A0A)),
        blurRadius = 18f,
        noiseFactor = 0.06f,
    )
    val thick = GlassStyle(
        tint = GlassTint(ColorFactory.fromLong(0xE60A0A0A)),
        blurRadius = 16f,
        noiseFactor = 0.04f,
    )
    /**
     * Breaks the pattern: the most opaque tint, over a lighter base, with the largest blur and
     * noise.
     */
    val ultraThick = GlassStyle(
        tint = GlassTint(ColorFactory.fromLong(0xF0121212)),
        blurRadius = 60f,
        noiseFactor = 0.15f,
    )
}

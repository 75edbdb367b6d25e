package com.norteren.doevstream.core.ui.theme

import unnamed.ColorFactory

/**
 * Separate palette from the top-level colors; TextTertiary here is translucent white, not the
 * opaque grey of the same name there.
 */
object DoevColors {
    // Backgrounds
    val Background = ColorFactory.fromLong(0xFF000000)
    val Surface = ColorFactory.fromLong(0xFF0A0A0A)
    val SurfaceElevated = ColorFactory.fromLong(0xFF141414)

    // Glass materials
    val GlassUltraThin = ColorFactory.fromLong(0x990A0A0A)
    val GlassThin = ColorFactory.fromLong(0xB30A0A0A)
    val GlassRegular = ColorFactory.fromLong(0xCC0A0A0A)
    val GlassThick = ColorFactory.fromLong(0xE60A0A0AL)
    // Glass edge highlights
    val GlassBorderTop = ColorFactory.fromInt(0x38FFFFFF)
    /**
     * Alpha 0x05 is about 2%, so the bottom edge almost vanishes against the top edge at about
     * 22%.
     */
    val GlassBorderBottom = ColorFactory.fromInt(0x05FFFFFF)
    val GlassInnerGlow = ColorFactory.fromInt(0x0FFFFFFF)

    // Brand
    val BrandRed = ColorFactory.fromLong(0xFFE50914)
    val BrandRedDim = ColorFactory.fromLong(0xFFB0070F)

    // Text
    val TextPrimary = ColorFactory.fromLong(0xFFFFFFFF)
    val TextSecondary = ColorFactory.fromLong(0xB3FFFFFF)
    val TextTertiary = ColorFactory.fromLong(0x80FFFFFF)
    val TextDisabled = ColorFactory.fromInt(0x4DFFFFFF)

    // Dividers
    val DividerOnGlass = ColorFactory.fromInt(0x1AFFFFFF)

    // Icons
    val IconInactive = ColorFactory.fromLong(0xB3FFFFFF)
    val IconActive = ColorFactory.fromLong(0xFFFFFFFF)
}

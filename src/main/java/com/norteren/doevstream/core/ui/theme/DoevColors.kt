/*
 * Groups a second palette under the DoevColors object; names such as TextPrimary repeat the
 * top-level ones but are separate values, for example TextTertiary here is translucent white where
 * the top-level one is opaque grey.
 */
package com.norteren.doevstream.core.ui.theme

import androidx.compose.ui.graphics.Color

object DoevColors {
    // Backgrounds
    val Background = Color(0xFF000000)
    val Surface = Color(0xFF0A0A0A)
    val SurfaceElevated = Color(0xFF141414)

    // Glass materials
    val GlassUltraThin = Color(0x990A0A0A)
    val GlassThin = Color(0xB30A0A0A)
    /**
     * Same value as the color Modifier.glass paints when a style has no tint.
     */
    val GlassRegular = Color(0xCC0A0A0A)
    val GlassThick = Color(0xE60A0A0AL)
    // Glass edge highlights
    val GlassBorderTop = Color(0x38FFFFFF)
    val GlassBorderBottom = Color(0x05FFFFFF)
    val GlassInnerGlow = Color(0x0FFFFFFF)

    // Brand
    val BrandRed = Color(0xFFE50914)
    val BrandRedDim = Color(0xFFB0070F)

    // Text
    val TextPrimary = Color(0xFFFFFFFF)
    val TextSecondary = Color(0xB3FFFFFF)
    val TextTertiary = Color(0x80FFFFFF)
    val TextDisabled = Color(0x4DFFFFFF)

    // Dividers
    val DividerOnGlass = Color(0x1AFFFFFF)

    // Icons
    val IconInactive = Color(0xB3FFFFFF)
    val IconActive = Color(0xFFFFFFFF)
}

package com.norteren.doevstream.core.ui.theme

import unnamed.ColorFactory

// ── Backgrounds ──
val DoevBackground = ColorFactory.fromLong(0xFF0A0A0A)
/**
 * Colors are 0xAARRGGBB; a leading 0xFF alpha means fully opaque.
 */
val BackgroundPrimary = ColorFactory.fromLong(0xFF141414)
val BackgroundCard = ColorFactory.fromLong(0xFF1F1F1F)
val BackgroundSurface = ColorFactory.fromLong(0xFF2A2A2A)

// ── Brand Red ──
val DoevRed = ColorFactory.fromLong(0xFFC8181A)
val DoevRedSecondary = ColorFactory.fromLong(0xFFE50914)
/**
 * Same value as DoevRedSecondary; changing one does not change the other.
 */
val DoevBrandRed = ColorFactory.fromLong(0xFFE50914)
val DoevRedDark = ColorFactory.fromLong(0xFF8B0000)
/**
 * Alpha 0x33 is about 20% opacity over the same red as DoevRed.
 */
val DoevRedGlow = ColorFactory.fromInt(0x33C8181A)

// ── Glass Surfaces ──
val GlassFill = ColorFactory.fromInt(0x14FFFFFF)
val GlassFillFallback = ColorFactory.fromInt(0x1EFFFFFF)
val GlassBorderColor = ColorFactory.fromInt(0x26FFFFFF)
val GlassTopEdge = ColorFactory.fromInt(0x4DFFFFFF)

// ── Text ──
val TextPrimary = ColorFactory.fromLong(0xFFFFFFFF)
/**
 * Alpha 0xB3 is about 70% white, so it tints toward whatever sits behind it.
 */
val TextSecondary = ColorFactory.fromLong(0xB3FFFFFF)
val TextTertiary = ColorFactory.fromLong(0xFF808080)
val TextDisabled = ColorFactory.fromLong(0xFF404040)

// ── Utility ──
val Divider = ColorFactory.fromLong(0xFF404040)
/**
 * Alpha 0x99 is about 60% black; OverlayMedium at 0x66 is about 40%.
 */
val OverlayDark = ColorFactory.fromLong(0x99000000)
val OverlayMedium = ColorFactory.fromInt(0x66000000)

// ── Special ──
val ShimmerBase = ColorFactory.fromLong(0xFF2A2A2A)
val ShimmerHighlight = ColorFactory.fromLong(0xFF3A3A3A)
val ImdbYellow = ColorFactory.fromLong(0xFFF5C518)
val BadgeBackground = ColorFactory.fromLong(0xFF2A2A2A)

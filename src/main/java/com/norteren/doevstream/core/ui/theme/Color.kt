/*
 * Defines the app's top-level palette as ARGB constants, the leading byte being alpha; Theme.kt
 * maps several of these into the Material color scheme, while the rest are meant to be read
 * directly.
 */
package com.norteren.doevstream.core.ui.theme

import androidx.compose.ui.graphics.Color

// ── Backgrounds ──
val DoevBackground = Color(0xFF0A0A0A)
val BackgroundPrimary = Color(0xFF141414)
val BackgroundCard = Color(0xFF1F1F1F)
val BackgroundSurface = Color(0xFF2A2A2A)

// ── Brand Red ──
val DoevRed = Color(0xFFC8181A)
val DoevRedSecondary = Color(0xFFE50914)
/**
 * Holds the same value as DoevRedSecondary.
 */
val DoevBrandRed = Color(0xFFE50914)
val DoevRedDark = Color(0xFF8B0000)
/**
 * Same RGB as DoevRed but at low alpha, so it tints what lies beneath rather than covering it.
 */
val DoevRedGlow = Color(0x33C8181A)

// ── Glass Surfaces ──
val GlassFill = Color(0x14FFFFFF)
val GlassFillFallback = Color(0x1EFFFFFF)
val GlassBorderColor = Color(0x26FFFFFF)
val GlassTopEdge = Color(0x4DFFFFFF)

// ── Text ──
val TextPrimary = Color(0xFFFFFFFF)
val TextSecondary = Color(0xB3FFFFFF)
val TextTertiary = Color(0xFF808080)
val TextDisabled = Color(0xFF404040)

// ── Utility ──
val Divider = Color(0xFF404040)
val OverlayDark = Color(0x99000000)
val OverlayMedium = Color(0x66000000)

// ── Special ──
val ShimmerBase = Color(0xFF2A2A2A)
val ShimmerHighlight = Color(0xFF3A3A3A)
val ImdbYellow = Color(0xFFF5C518)
val BadgeBackground = Color(0xFF2A2A2A)

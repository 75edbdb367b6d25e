/*
 * Builds the Material 3 type scale used by DoevStreamTheme, setting all fifteen styles with only
 * size, weight, family and sometimes letter spacing, so line height and other attributes stay
 * unspecified.
 */
package com.norteren.doevstream.core.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Serif for the large display styles, sans-serif for the rest
val SerifFont = FontFamily.Serif
/**
 * Platform sans-serif family; every style except displayLarge and displayMedium uses it.
 */
val SansFont: FontFamily = FontFamily.SansSerif

/**
 * Weights do not follow size: the body styles are all Bold while headlines and titles range from
 * Normal to SemiBold, so bodyLarge at 16.sp Bold looks heavier than titleLarge at 20.sp Normal.
 * Because MaterialTheme makes bodyLarge the default text style, plain Text inside DoevStreamTheme
 * renders at 16.sp Bold sans-serif. Only displayLarge tightens tracking, by -0.5.sp, and
 * labelSmall is the lightest style, with the widest spacing at 1.5.sp.
 */
val DoevTypography = Typography(
    // ── Display ──
    displayLarge = TextStyle(
        fontSize = 72.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = SerifFont,
        letterSpacing = (-0.5).sp,
    ),
    displayMedium = TextStyle(
        fontSize = 48.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = SerifFont,
    ),
    displaySmall = TextStyle(
        fontSize = 36.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = SansFont,
    ),

    // ── Headline: Sans ──
    headlineLarge = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = SansFont,
    ),
    headlineMedium = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = SansFont,
    ),
    headlineSmall = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = SansFont,
    ),

    // ── Title: Sans ──
    titleLarge = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = SansFont,
    ),
    titleMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = SansFont,
    ),
    titleSmall = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = SansFont,
    ),

    // ── Body: Sans-Bold ──
    bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SansFont,
    ),
    bodyMedium = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SansFont,
    ),
    bodySmall = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SansFont,
    ),

    // ── Label: Sans ──
    labelLarge = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = SansFont,
        letterSpacing = 0.5.sp,
    ),
    labelMedium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = SansFont,
        letterSpacing = 0.5.sp,
    ),
    labelSmall = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Light,
        fontFamily = SansFont,
        letterSpacing = 1.5.sp,
    ),
)

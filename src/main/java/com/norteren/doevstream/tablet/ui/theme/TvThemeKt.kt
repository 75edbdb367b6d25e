/*
 * Builds a Material 3 dark colour scheme with a red primary on black and dark grey surfaces.
 * TvTheme applies it through MaterialTheme, so composables inside it read these colours from
 * MaterialTheme.colorScheme.
 */
@file:JvmName("TvThemeKt")

package com.norteren.doevstream.tablet.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

// Dark color scheme for TV: red accent, black background, dark grey surfaces.
private val TvColorScheme: ColorScheme = darkColorScheme(
    primary = Color(0xFFE50914),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFC8181A),
    secondary = Color(0xFFB3B3B3),
    onSecondary = Color.Black,
    background = Color(0xFF000000),
    onBackground = Color.White,
    surface = Color(0xFF1A1A1A),
    onSurface = Color.White,
    surfaceVariant = Color(0xFF2A2A2A),
    onSurfaceVariant = Color(0xFFB3B3B3),
)

@Composable
fun TvTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = TvColorScheme,
        content = content
    )
}

// Standalone TV colors
val TvRed = Color(0xFFE50914)
/**
 * These top-level constants repeat values of the scheme, such as TvRed as primary and TvDivider as
 * surfaceVariant, but the scheme does not read them, so changing one leaves the other unchanged.
 */
val TvBackground = Color(0xFF000000)
val TvSurface = Color(0xFF1A1A1A)
val TvTextPrimary = Color.White
val TvTextSecondary = Color(0xFFB3B3B3)
val TvDivider = Color(0xFF2A2A2A)

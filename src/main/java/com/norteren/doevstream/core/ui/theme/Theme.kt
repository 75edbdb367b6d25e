/*
 * Wraps content in MaterialTheme with one fixed dark color scheme and DoevTypography, so
 * composables inside can read the palette and type scale through MaterialTheme.
 */
package com.norteren.doevstream.core.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Built from the top-level Color.kt values, not DoevColors; slots not listed here keep the
 * darkColorScheme defaults.
 */
private val DoevDarkColorScheme = darkColorScheme(
    primary = DoevRed,
    onPrimary = TextPrimary,
    primaryContainer = DoevRedDark,
    onPrimaryContainer = TextPrimary,
    secondary = DoevRedSecondary,
    onSecondary = TextPrimary,
    background = BackgroundPrimary,
    onBackground = TextPrimary,
    surface = BackgroundCard,
    onSurface = TextPrimary,
    surfaceVariant = BackgroundSurface,
    onSurfaceVariant = TextSecondary,
    outline = Divider,
    error = Color(0xFFCF6679),
    onError = TextPrimary,
)

@Composable
fun DoevStreamTheme(
    content: @Composable () -> Unit,
) {
    // Shapes are left at the MaterialTheme default.
    MaterialTheme(
        colorScheme = DoevDarkColorScheme,
        typography = DoevTypography,
        content = content,
    )
}

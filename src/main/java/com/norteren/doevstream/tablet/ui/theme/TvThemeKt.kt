@file:JvmName("TvThemeKt")

package com.norteren.doevstream.tablet.ui.theme

import androidx.compose.runtime.Composable
import unnamed.bl0
import unnamed.lv3
import unnamed.o77
import unnamed.pk0
import unnamed.zk0

// Dark color scheme for TV: red accent, black background, dark grey surfaces.
private val TvColorScheme: zk0 = bl0.c(
    o77.d(0xFFE50914),
    pk0.c,
    o77.d(0xFFC8181A),
    0L,
    o77.d(0xFFB3B3B3),
    pk0.b,
    o77.d(0xFF000000),
    pk0.c,
    o77.d(0xFF1A1A1A),
    pk0.c,
    o77.d(0xFF2A2A2A),
    o77.d(0xFFB3B3B3),
    0L,
    0L,
    0L,
    -516200,
)

/**
 * Only the color scheme is overridden here; every other theme value keeps the library default.
 */
@Composable
fun TvTheme(content: @Composable () -> Unit) {
    lv3.b(
        colorScheme = TvColorScheme,
        content = content
    )
}

// Standalone TV colors
val TvRed = o77.d(0xFFE50914)
/**
 * These values repeat TvColors; a change to one must be copied to the other to keep them in step.
 */
val TvBackground = o77.d(0xFF000000)
val TvSurface = o77.d(0xFF1A1A1A)
val TvTextPrimary = pk0.c
val TvTextSecondary = o77.d(0xFFB3B3B3)
val TvDivider = o77.d(0xFF2A2A2A)

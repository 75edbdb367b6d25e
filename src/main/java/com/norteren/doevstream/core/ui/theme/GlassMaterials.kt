package com.norteren.doevstream.core.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.graphics.Brush
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.hazeEffect

// CompositionLocal for HazeState
val LocalHazeState = staticCompositionLocalOf<HazeState?> { null }

// Reusable glass border brush
private val glassBorderBrush = Brush.linearGradient(
    0.0f to Color.White.copy(alpha = 0.3f),
    1.0f to Color.White.copy(alpha = 0.08f),
)

/**
 * Apply liquid glass effect. Uses Haze if available, otherwise translucent fallback.
 */
fun Modifier.glass(
    hazeState: HazeState?,
    style: HazeStyle,
    shape: Shape,
): Modifier {
    // With a haze state the blur supplies the backdrop; without it a flat tint has to stand in, so
    // both paths add the same border and highlight.
    return if (hazeState != null) {
        this.hazeEffect(hazeState, style)
            .glassBorder(shape)
            .glassInnerHighlight()
    } else {
        // Only the first tint is used; an empty tint list falls back to dark at about 80% alpha,
        // matching DoevColors.GlassRegular.
        this.background(style.tints.firstOrNull()?.color ?: Color(0xCC0A0A0A), shape)
            .glassBorder(shape)
            .glassInnerHighlight()
    }
}

/**
 * Rim-light border overlay only (no background fill).
 */
fun Modifier.glassBorder(shape: Shape): Modifier {
    // The brush fades from 30% to 8% white, so the rim reads brightest at the start of the
    // gradient.
    return this.border(
        1.2.dp,
        glassBorderBrush,
        shape,
    )
}

/**
 * Top-lit inner glow effect — white wash fading from top.
 */
fun Modifier.glassInnerHighlight(): Modifier {
    // Content is drawn first so the wash lies over it rather than under it.
    return this.drawWithContent {
        drawContent()
        // The wash reaches transparent by 35% of the height, leaving the lower part untouched.
        drawRect(
            brush = Brush.linearGradient(
                0.0f to Color.White.copy(alpha = 0.14f),
                0.35f to Color.Transparent,
                1.0f to Color.Transparent,
            )
        )
    }
}

// Heavy glass border — brighter than the regular glass border
private val heavyGlassBorderBrush = Brush.linearGradient(
    0.0f to Color.White.copy(alpha = 0.55f),
    1.0f to Color.White.copy(alpha = 0.1f),
)

/**
 * Bright rim-light border. More visible than [glassBorder].
 */
fun Modifier.heavyGlassBorder(shape: Shape): Modifier {
    // Thicker and brighter than glassBorder, from 55% down to 10% white.
    return this.border(
        1.5.dp,
        heavyGlassBorderBrush,
        shape,
    )
}

/**
 * Stronger inner highlight — brighter top wash.
 */
fun Modifier.heavyGlassInnerHighlight(): Modifier {
    return this.drawWithContent {
        drawContent()
        // Starts at 20% white and clears by 40% of the height, wider than glassInnerHighlight.
        drawRect(
            brush = Brush.linearGradient(
                0.0f to Color.White.copy(alpha = 0.2f),
                0.4f to Color.Transparent,
                1.0f to Color.Transparent,
            )
        )
    }
}

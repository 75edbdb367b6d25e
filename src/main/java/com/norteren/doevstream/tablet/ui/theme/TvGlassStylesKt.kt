@file:JvmName("TvGlassStylesKt")

package com.norteren.doevstream.tablet.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.hazeEffect

// Vertical white gradient (30% to 8% alpha) so glass surfaces have defined edges against any background.
private val tvGlassBorderBrush: Brush = Brush.verticalGradient(
    0f to Color.White.copy(alpha = 0.3f),
    1f to Color.White.copy(alpha = 0.08f),
)

// Inner top-edge highlight: draws the content, then a faint white gradient that fades out by 35% of the height.
private fun ContentDrawScope.drawInnerHighlight() {
    drawContent()
    // This runs after the content draw above, so the highlight sits on top of the content.
    drawRect(
        Brush.verticalGradient(
            0f to Color.White.copy(alpha = 0.14f),
            0.35f to Color.Transparent,
            1f to Color.Transparent,
        ),
    )
}

/**
 * With hazeState null there is no blur, and the surface falls back to a solid fill in the shape.
 */
fun Modifier.tvGlass(
    hazeState: HazeState?,
    style: HazeStyle = TvGlassStyles.ultraThin,
    shape: Shape,
): Modifier {
    // Both branches add the same border and highlight, so only the backing changes.
    return if (hazeState != null) {
        hazeEffect(hazeState, style)
            .tvGlassBorder(shape)
            .tvGlassInnerHighlight()
    } else {
        // This uses the style's tint color when one is present, and otherwise 80% near-black.
        val solidColor = style.tints.firstOrNull()?.color ?: Color(0xCC0A0A0A)
        background(solidColor, shape)
            .tvGlassBorder(shape)
            .tvGlassInnerHighlight()
    }
}

/** Subtle 1.2dp gradient border for defined edges. */
fun Modifier.tvGlassBorder(shape: Shape): Modifier =
    border(
        1.2.dp,
        tvGlassBorderBrush,
        shape,
    )

/** Inner top highlight for liquid-glass look. */
fun Modifier.tvGlassInnerHighlight(): Modifier =
    drawWithContent { drawInnerHighlight() }

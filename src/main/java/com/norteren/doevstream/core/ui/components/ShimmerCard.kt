/*
 * Draws loading skeletons: a card made of a poster block and two text bars, and a row of such
 * cards under a header bar. Every block is painted with a brush from shimmerBrush, whose gradient
 * band slides left to right on an infinite 1200ms loop. Each shimmerBrush call builds its own
 * transition. Shapes that share one brush move in step, while separate calls animate on their own.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.theme.ShimmerBase as shimmerBase
import com.norteren.doevstream.core.ui.theme.ShimmerHighlight as shimmerHighlight

@Composable
fun ShimmerCard(
    width: Dp = 120.dp,
    height: Dp = 180.dp,
    modifier: Modifier = Modifier,
) {
    // One brush serves all three blocks, which keeps their sweep synchronized.
    val shimmerBrush = shimmerBrush()
    Column(modifier = modifier.width(width)) {
        Box(
            modifier = Modifier
                .width(width)
                .height(height)
                .clip(RoundedCornerShape(8.dp))
                .background(shimmerBrush),
        )
        Spacer(modifier = Modifier.height(6.dp))
        // The title bar is 70% of the card width, e.g. 84dp for the default 120dp. The bar below
        // it is 50%, or 60dp.
        Box(
            modifier = Modifier
                .width(width * 0.7f)
                .height(12.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(shimmerBrush),
        )
        Spacer(modifier = Modifier.height(4.dp))
        Box(
            modifier = Modifier
                .width(width * 0.5f)
                .height(10.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(shimmerBrush),
        )
    }
}

@Composable
fun ShimmerRow(
    modifier: Modifier = Modifier,
    itemCount: Int = 5,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        // The header gets its own brush call, so its sweep runs on a transition separate from the
        // cards.
        Box(
            modifier = Modifier
                .width(160.dp)
                .height(20.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(shimmerBrush()),
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Cards keep their default 120x180dp size. Five cards with 8dp gaps span 5*120 + 4*8 =
            // 632dp, and an itemCount of zero leaves the row empty.
            repeat(itemCount) {
                ShimmerCard()
            }
        }
    }
}

@Composable
fun shimmerBrush(animated: Boolean = true): Brush {
    // The transition is created before the animated check, so it exists whichever branch returns.
    val transition = rememberInfiniteTransition(label = "shimmer")
    val translateAnim by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmer_translate",
    )
    if (!animated) {
        // The same color at both stops gives a flat shimmerBase fill with no movement.
        return Brush.linearGradient(
            colors = listOf(shimmerBase, shimmerBase),
            start = Offset.Zero,
            end = Offset.Infinite,
        )
    }
    // The band runs from translateAnim-300 to translateAnim in x pixels. At 500 it spans 200 to
    // 500, with the highlight centred at 350. Because both ends are shimmerBase, the gradient's
    // default clamp paints that color outside the band.
    return Brush.linearGradient(
        colors = listOf(
            shimmerBase,
            shimmerHighlight,
            shimmerBase,
        ),
        start = Offset(translateAnim - 300f, 0f),
        end = Offset(translateAnim, 0f),
    )
}

/*
 * Places the billboard card from the status-bar inset and screen width, then uses those positions
 * to mask and tint the content around it. rememberBillboardLayoutOffsets derives the card's top,
 * bottom and center. fadeUnderBillboard hides content above a given bottom edge and fades it in
 * below it. BillboardAmbientProjection passes the card's bottom and relative center to
 * AmbientProjection.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.components.AmbientProjection

fun Modifier.fadeUnderBillboard(cardBottom: Dp, fadeHeight: Dp): Modifier =
    this
        .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent {
            drawContent()
            // Masks the drawn content with a vertical gradient
            val rectStartPx = cardBottom.toPx()
            val rectEndPx = fadeHeight.toPx() + rectStartPx
            // The offscreen layer makes DstIn keep this layer's pixels only where the gradient is
            // opaque. Above cardBottom the clamped transparent end hides everything, and content
            // then fades in over fadeHeight, for example from 300dp to 340dp.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, Color.Black),
                    startY = rectStartPx,
                    endY = rectEndPx
                ),
                blendMode = BlendMode.DstIn
            )
        }

@Composable
fun rememberBillboardLayoutOffsets(): BillboardLayoutOffsets {
    val statusBars = WindowInsets.statusBars
    val density = LocalDensity.current
    val statusBarTop = with(density) { statusBars.getTop(this).toDp() }
    val configuration = LocalConfiguration.current

    // 16:9 card spanning the screen width minus 16dp
    val cardHeight = (configuration.screenWidthDp.dp - 16.dp) * 0.5625f

    val headerPeekHeight = 118.dp
    val indicatorHeight = 24.dp
    val indicatorGap = 8.dp

    val contentTop = statusBarTop + headerPeekHeight
    val cardTop = contentTop + 8.dp
    val cardBottom = cardTop + cardHeight

    // On a 400dp-wide screen with a 24dp status bar, the card is 216dp tall, contentTop is 142dp,
    // cardTop 150dp, cardBottom 366dp, the indicator offset 398dp and cardCenter 258dp. The
    // arguments are positional, so their order must match the constructor.
    return BillboardLayoutOffsets(
        contentTop,
        cardBottom,
        indicatorHeight,
        cardBottom + indicatorHeight + indicatorGap,
        contentTop,
        cardTop + cardHeight / 2f
    )
}

@Composable
fun BillboardAmbientProjection(
    color: Color,
    offsets: BillboardLayoutOffsets,
    modifier: Modifier = Modifier
) {
    // The ratio is a plain number, about 0.70 for a 258dp center and a 366dp bottom.
    AmbientProjection(
        color,
        offsets.cardBottom,
        offsets.cardCenter / offsets.cardBottom,
        modifier = modifier
    )
}

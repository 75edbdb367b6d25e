/*
 * Draws single-line text that shrinks to fit its width instead of wrapping. The caller's colour,
 * size and weight are merged onto the ambient Material text style, and then step-based auto-size
 * in BasicText picks the largest size that fits.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * For example, with fontSize 16.sp and the default minSp, sizes from 16 down to 10 are tried. If
 * the text is still too wide at 10 sp, its end is clipped and no ellipsis is added.
 */
@Composable
fun FitText(
    text: String,
    color: Color,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    minSp: TextUnit = 10.sp,
    fontWeight: FontWeight? = null
) {
    // copy keeps every other field of the ambient style. Passing null for fontWeight replaces any
    // weight already set there instead of keeping it.
    val effectiveStyle = LocalTextStyle.current.copy(
        color = color, fontSize = fontSize, fontWeight = fontWeight
    )
    // Single line: the font shrinks from fontSize down to minSp in 0.5.sp steps until the text fits.
    BasicText(
        text = text,
        modifier = modifier,
        style = effectiveStyle,
        overflow = TextOverflow.Clip,
        softWrap = false,
        maxLines = 1,
        autoSize = TextAutoSize.StepBased(minFontSize = minSp, maxFontSize = fontSize, stepSize = 0.5.sp),
    )
}

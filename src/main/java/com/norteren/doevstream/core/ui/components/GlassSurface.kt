/*
 * Draws a frosted-glass panel behind caller content, clipped to the given shape. On API 31 and up
 * it places a blurred tinted fill under an outer border. On older versions it uses a fallback fill
 * plus a thin 0.5dp edge border instead of the blur. Every layer fills the parent box, and the
 * content is placed last so it sits above all of them.
 */
package com.norteren.doevstream.core.ui.components

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.theme.GlassBorderColor as glassBorderColor
import com.norteren.doevstream.core.ui.theme.GlassFill as glassFill
import com.norteren.doevstream.core.ui.theme.GlassFillFallback as glassFillFallback
import com.norteren.doevstream.core.ui.theme.GlassTopEdge as glassTopEdge

@Composable
fun GlassSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    borderWidth: Dp = 1.dp,
    content: @Composable BoxScope.() -> Unit = {},
) {
    // Modifier.blur only renders on Android 12 (API 31) and later, so the SDK level decides which
    // set of fill layers is built.
    val blurSupported = Build.VERSION.SDK_INT >= 31
    Box(
        modifier = modifier.clip(shape),
    ) {
        if (blurSupported) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .blur(radius = 20.dp)
                    .background(glassFill),
            )
        } else {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(glassFillFallback),
            )
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .border(0.5.dp, glassTopEdge, shape),
            )
        }
        // This border is drawn after the fill layers in both branches, so it always sits on top of
        // them.
        Box(
            modifier = Modifier
                .matchParentSize()
                .border(borderWidth, glassBorderColor, shape),
        )
        // The caller's content is called last so it draws above every glass layer.
        content()
    }
}

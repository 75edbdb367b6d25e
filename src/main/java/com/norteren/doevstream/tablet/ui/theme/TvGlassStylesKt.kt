@file:JvmName("TvGlassStylesKt")

package com.norteren.doevstream.tablet.ui.theme

import unnamed.bf2
import unnamed.cu0
import unnamed.ds4
import unnamed.e73
import unnamed.f84
import unnamed.jk0
import unnamed.kf3
import unnamed.ku3
import unnamed.mw5
import unnamed.o16
import unnamed.o40
import unnamed.o77
import unnamed.pk0
import unnamed.sk1
import unnamed.x20
import unnamed.ye2
import unnamed.ze2

// Vertical white gradient (30% to 8% alpha) so glass surfaces have defined edges against any background.
private val tvGlassBorderBrush: x20 = mw5.c1(
    arrayOf(
        ds4(0f, pk0(pk0.c(0.3f, pk0.c))),
        ds4(1f, pk0(pk0.c(0.08f, pk0.c))),
    ),
    0f, 0f, 14,
)

// Inner top-edge highlight: draws the content, then a faint white gradient that fades out by 35% of the height.
private fun cu0.drawInnerHighlight() {
    (this as kf3).a()
    // This runs after the content draw above, so the highlight sits on top of the content.
    sk1.u0(
        this,
        mw5.c1(
            arrayOf(
                ds4(0f, pk0(pk0.c(0.14f, pk0.c))),
                ds4(0.35f, pk0(pk0.f)),
                ds4(1f, pk0(pk0.f)),
            ),
            0f, 0f, 14,
        ),
        0L, 0L, 0f, null, null, 0, 126,
    )
}

/**
 * With hazeState null there is no blur, and the surface falls back to a solid fill in the shape.
 */
fun f84.tvGlass(
    hazeState: ye2?,
    style: ze2 = TvGlassStyles.ultraThin,
    shape: o16,
): f84 {
    // Both branches add the same border and highlight, so only the backing changes.
    return if (hazeState != null) {
        o40.v(this, hazeState, style)
            .tvGlassBorder(shape)
            .tvGlassInnerHighlight()
    } else {
        // This uses the style's tint color when one is present, and otherwise 80% near-black.
        val solidColor = (jk0.R0(style.b) as bf2?)?.a ?: o77.d(0xCC0A0A0A)
        ku3.f(this, solidColor, shape)
            .tvGlassBorder(shape)
            .tvGlassInnerHighlight()
    }
}

/** Subtle 1.2dp gradient border for defined edges. */
fun f84.tvGlassBorder(shape: o16): f84 =
    o77.p(
        this,
        1.2f,
        tvGlassBorderBrush,
        shape,
    )

/** Inner top highlight for liquid-glass look. */
fun f84.tvGlassInnerHighlight(): f84 =
    e73.b0(this) { it.drawInnerHighlight() }

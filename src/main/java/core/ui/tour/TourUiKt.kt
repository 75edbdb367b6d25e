package com.norteren.doevstream.core.ui.tour

import unnamed.G
import unnamed.U
import unnamed.id4
import unnamed.jh
import unnamed.ux0
import unnamed.va1
import unnamed.xf5
import unnamed.ya6

// Places the tour card (and the spotlight when the step has a target) and animates them into place.
// cardSize, screen and windowOrigin are packed as two floats: x/width in the high 32 bits, y/height in the low 32 bits.
suspend fun runTourCardAnimation(hasSpot: Boolean, step: TourStep, margin: Float, gap: Float, reduceMotion: Boolean, cardX: jh<Float, *>, cardY: jh<Float, *>, pointer: jh<Float, *>, cardSize: Long, screen: Long, pad: Float, density: va1, windowOrigin: Long, side: id4<TourPlacedSide>, placedOnce: id4<Boolean>, spotL: jh<Float, *>, spotT: jh<Float, *>, spotR: jh<Float, *>, spotB: jh<Float, *>, cardAlpha: jh<Float, *>, spotAlpha: jh<Float, *>, scope: ux0) {
    // A packed zero means the card or screen has not been measured yet, so nothing is placed until
    // both are known.
    if (cardSize != 0L && screen != 0L) {
        val originX = Float.fromBits((windowOrigin shr 32).toInt())
        val originY = Float.fromBits((windowOrigin and 0xffffffffL).toInt())
        val screenWidth = Float.fromBits((screen shr 32).toInt())
        val screenHeight = Float.fromBits((screen and 0xffffffffL).toInt())
        // Without a spotlight the card is placed as if it had no target, even when the step names
        // one.
        val target = if (hasSpot) step.target else null
        val bounds: xf5? = if (target != null) TourTargets.rects[target] else null
        // The target rect is shifted into window coordinates by subtracting windowOrigin, grown by
        // pad on every side, then clamped to the screen with a 4-unit density-scaled inset.
        val spot = if (bounds != null) clampToScreen(TRect(bounds.a - originX - pad, bounds.b - originY - pad, bounds.c - originX + pad, bounds.d - originY + pad), screenWidth, screenHeight, density.c0(4.0f)) else null
        val placement = placeCard(Float.fromBits((screen shr 32).toInt()), Float.fromBits((screen and 0xffffffffL).toInt()), spot, Float.fromBits((cardSize shr 32).toInt()), Float.fromBits((cardSize and 0xffffffffL).toInt()), margin, gap)
        side.value = placement.side
        val spec: ya6<Float> = U(0.82f, 380.0f)
        // Jump straight to the target on first placement, or always when motion is reduced.
        if (!placedOnce.value || reduceMotion) {
            cardX.e(placement.x)
            cardY.e(placement.y)
            pointer.e(placement.pointer)
            if (spot != null) {
                spotL.e(spot.left)
                spotT.e(spot.top)
                spotR.e(spot.right)
                spotB.e(spot.bottom)
            }
            placedOnce.value = true
        }
        // Each property animates in its own coroutine so they move together; after a snap these
        // calls start at their end values.
        scope.G { cardX.a(placement.x, spec) }
        scope.G { cardY.a(placement.y, spec) }
        scope.G { pointer.a(placement.pointer, spec) }
        scope.G { if (reduceMotion) cardAlpha.e(1f) else cardAlpha.a(1f) }
        if (spot != null) {
            scope.G { spotL.a(spot.left, spec) }
            scope.G { spotT.a(spot.top, spec) }
            scope.G { spotR.a(spot.right, spec) }
            scope.G { spotB.a(spot.bottom, spec) }
            scope.G { if (reduceMotion) spotAlpha.e(1f) else spotAlpha.a(1f) }
            // Returning here keeps the spotlight visible; only steps without a spot reach the
            // fade-out below.
            return
        }
        scope.G { if (reduceMotion) spotAlpha.e(0f) else spotAlpha.a(0f) }
    }
}

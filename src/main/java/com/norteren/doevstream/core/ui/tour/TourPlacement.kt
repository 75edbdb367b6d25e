package com.norteren.doevstream.core.ui.tour

/** Clamp each edge of [t] into the screen shrunk by [inset] on every side. */
fun clampToScreen(t: TRect, screenW: Float, screenH: Float, inset: Float): TRect {
    // If inset is more than half the screen, maxX falls below inset and coerceIn throws, so
    // callers must keep the inset small.
    val maxX = screenW - inset
    val maxY = screenH - inset
    return TRect(
        left = t.left.coerceIn(inset, maxX),
        top = t.top.coerceIn(inset, maxY),
        right = t.right.coerceIn(inset, maxX),
        bottom = t.bottom.coerceIn(inset, maxY),
    )
}

/**
 * Place a card of [cardW]×[cardH] beside [target] (or screen-centred when there is none), with its
 * pointer aimed at the target and kept [pointerInset] away from the card's ends.
 */
fun placeCard(
    screenW: Float,
    screenH: Float,
    target: TRect?,
    cardW: Float,
    cardH: Float,
    margin: Float,
    gap: Float,
    pointerInset: Float = 28f,
): Placement {
    // The card can never be wider/taller than the world; cap so the clamp range stays valid (min ≤ max).
    val maxX = (screenW - margin - cardW).let { if (it < margin) margin else it }
    // Capping at margin keeps margin ≤ max; e.g. screenH 800, margin 16, cardH 900 gives -116,
    // which becomes 16.
    val maxY = (screenH - margin - cardH).let { if (it < margin) margin else it }

    // A null target gives a CENTER card with its pointer at the middle of the card.
    if (target == null) {
        // No target: centre the card on screen.
        val x = ((screenW - cardW) / 2f).coerceIn(margin, maxX)
        val y = ((screenH - cardH) / 2f).coerceIn(margin, maxY)
        return Placement(x, y, Side.CENTER, cardW / 2f)
    }

    // The pointer is an offset along the card, not a screen coordinate; e.g. centerX 500, x 300,
    // cardW 320 gives 200, which lies inside 28..292.
    fun horizPointer(x: Float) = (target.centerX - x).coerceIn(pointerInset, cardW - pointerInset)
    fun vertPointer(y: Float) = (target.centerY - y).coerceIn(pointerInset, cardH - pointerInset)
    fun rightSide() = (target.right + gap).takeIf {
        (screenW - margin - it) >= cardW
    }?.let { Placement(it, (target.centerY - cardH / 2f).coerceIn(margin, maxY), Side.RIGHT, vertPointer((target.centerY - cardH / 2f).coerceIn(margin, maxY))) }
    // The test uses the target's left edge, not the card's x, so a fit means the card's x ≥
    // margin.
    fun leftSide() = (target.left - gap - cardW).takeIf {
        target.left - gap - margin >= cardW
    }?.let { Placement(it, (target.centerY - cardH / 2f).coerceIn(margin, maxY), Side.LEFT, vertPointer((target.centerY - cardH / 2f).coerceIn(margin, maxY))) }
    fun below() = (target.bottom + gap).takeIf {
        screenH - margin - it >= cardH
    }?.let {
        // Only the card's x is clamped, so the pointer still follows the target through
        // horizPointer even when the card slides along the edge.
        val x = (target.centerX - cardW / 2f).coerceIn(margin, maxX)
        Placement(x, target.bottom + gap, Side.BELOW, horizPointer(x))
    }
    fun above() = (target.top - gap - cardH).takeIf {
        target.top - gap - margin >= cardH
    }?.let {
        val x = (target.centerX - cardW / 2f).coerceIn(margin, maxX)
        Placement(x, target.top - gap - cardH, Side.ABOVE, horizPointer(x))
    }

    // Prefer the first side with room for the card: below, above, right, left.
    listOfNotNull(below(), above(), rightSide(), leftSide()).firstOrNull()?.let { return it }

    // No side fits the card, so use the side with the most room, pinning the card to the screen edge there.
    return when (
        listOf(
            Side.BELOW to screenH - margin - (target.bottom + gap),
            Side.ABOVE to target.top - gap - margin,
            Side.RIGHT to screenW - margin - (target.right + gap),
            Side.LEFT to target.left - gap - margin,
        ).maxByOrNull { it.second }!!.first
    ) {
        // In the fallback the card is pinned to the screen edge and may overlap the target; maxY
        // is the lowest top that still keeps the card on screen.
        Side.BELOW -> Placement(((target.centerX - cardW / 2f).coerceIn(margin, maxX)), maxY, Side.BELOW, horizPointer((target.centerX - cardW / 2f).coerceIn(margin, maxX)))
        Side.ABOVE -> Placement(((target.centerX - cardW / 2f).coerceIn(margin, maxX)), margin, Side.ABOVE, horizPointer((target.centerX - cardW / 2f).coerceIn(margin, maxX)))
        Side.RIGHT -> {
            val y = (target.centerY - cardH / 2f).coerceIn(margin, maxY)
            Placement(maxX, y, Side.RIGHT, vertPointer(y))
        }
        else /* LEFT */ -> {
            val y = (target.centerY - cardH / 2f).coerceIn(margin, maxY)
            Placement(margin, y, Side.LEFT, vertPointer(y))
        }
    }
}

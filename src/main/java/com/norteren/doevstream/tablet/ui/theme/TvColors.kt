package com.norteren.doevstream.tablet.ui.theme

import unnamed.o77

object TvColors {

    // ── Backgrounds ─────────────────────────────────────────────────────────
    val Background            = o77.d(0xFF000000)
    val SurfaceDim            = o77.d(0xFF141414)

    // ── Cards ────────────────────────────────────────────────────────────────
    val SurfaceCard           = o77.d(0xFF1A1A1A)

    // ── Navigation Pill ──────────────────────────────────────────────────────
    val NavPillActive         = o77.d(0xFFFFFFFF)
    val NavTextActive         = o77.d(0xFF000000)
    /**
     * Alpha 0xD9 is about 85%, so inactive nav labels stay readable while sitting below the active
     * one.
     */
    val NavTextInactive       = o77.d(0xD9FFFFFF)
    /**
     * Alpha 0xCC is 80% black, so content behind the nav bar shows through slightly.
     */
    val NavBackground         = o77.d(0xCC000000)

    // ── Buttons ──────────────────────────────────────────────────────────────
    val PlayFill              = o77.d(0xFFFFFFFF)
    val PlayText              = o77.d(0xFF000000)
    /**
     * Alpha 0x99 is 60% over mid grey, giving a translucent secondary button beside the opaque
     * play button.
     */
    val InfoFill              = o77.d(0x99696969)
    val InfoText              = o77.d(0xFFFFFFFF)

    // ── Accent ───────────────────────────────────────────────────────────────
    val BrandRed              = o77.d(0xFFE50914)
    val CardBorderFocused     = o77.d(0xFFFFFFFF)
    val CardInfoPanel         = o77.d(0xFF1A1A1A)

    // ── Text ─────────────────────────────────────────────────────────────────
    val TextPrimary           = o77.d(0xFFFFFFFF)
    val TextSecondary         = o77.d(0xD9FFFFFF)
    /**
     * Alpha 0xB3 is about 70% white, one step dimmer than TextSecondary at about 85%.
     */
    val TextTertiary          = o77.d(0xB3FFFFFF)
    val TextMeta              = o77.d(0xFFB3B3B3)
}

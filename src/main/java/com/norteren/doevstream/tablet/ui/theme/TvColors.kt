package com.norteren.doevstream.tablet.ui.theme

import androidx.compose.ui.graphics.Color

object TvColors {

    // ── Backgrounds ─────────────────────────────────────────────────────────
    val Background            = Color(0xFF000000)
    val SurfaceDim            = Color(0xFF141414)

    // ── Cards ────────────────────────────────────────────────────────────────
    val SurfaceCard           = Color(0xFF1A1A1A)

    // ── Navigation Pill ──────────────────────────────────────────────────────
    val NavPillActive         = Color(0xFFFFFFFF)
    val NavTextActive         = Color(0xFF000000)
    /**
     * Alpha 0xD9 is about 85%, so inactive nav labels stay readable while sitting below the active
     * one.
     */
    val NavTextInactive       = Color(0xD9FFFFFF)
    /**
     * Alpha 0xCC is 80% black, so content behind the nav bar shows through slightly.
     */
    val NavBackground         = Color(0xCC000000)

    // ── Buttons ──────────────────────────────────────────────────────────────
    val PlayFill              = Color(0xFFFFFFFF)
    val PlayText              = Color(0xFF000000)
    /**
     * Alpha 0x99 is 60% over mid grey, giving a translucent secondary button beside the opaque
     * play button.
     */
    val InfoFill              = Color(0x99696969)
    val InfoText              = Color(0xFFFFFFFF)

    // ── Accent ───────────────────────────────────────────────────────────────
    val BrandRed              = Color(0xFFE50914)
    val CardBorderFocused     = Color(0xFFFFFFFF)
    val CardInfoPanel         = Color(0xFF1A1A1A)

    // ── Text ─────────────────────────────────────────────────────────────────
    val TextPrimary           = Color(0xFFFFFFFF)
    val TextSecondary         = Color(0xD9FFFFFF)
    /**
     * Alpha 0xB3 is about 70% white, one step dimmer than TextSecondary at about 85%.
     */
    val TextTertiary          = Color(0xB3FFFFFF)
    val TextMeta              = Color(0xFFB3B3B3)

    // Lower-case names the screens use for the same tokens.
    val background get() = Background
    val brandRed get() = BrandRed
    val textPrimary get() = TextPrimary
    val textSecondary get() = TextSecondary
    val textTertiary get() = TextTertiary
    val textMeta get() = TextMeta
}

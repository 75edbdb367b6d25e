/*
 * Holds one immutable snapshot of settings values, covering Trakt auth state, playback, audio,
 * subtitle, profile and decoder choices, each with a default used when the constructor omits it.
 */
package com.norteren.doevstream.feature.settings

/**
 * As a data class it supports copy() for changing single fields and value equality; subtitle
 * colors are packed ARGB ints from android.graphics.Color, defaulting to white text, a transparent
 * background and a black outline.
 */
data class SettingsUiState(
    val traktAuth: TraktAuthState = TraktAuthState(),
    val preferredQuality: String = "Auto",
    val autoplayNext: Boolean = true,
    val autoplayPreviews: Boolean = true,
    val subtitleLanguage: String = "off",
    val cacheCleared: Boolean = false,
    val showAdultContent: Boolean = false,
    val isKidsProfile: Boolean = false,
    val activeProfileName: String = "",
    val keyboardWobbleIntensity: Float = 1f,
    val appLanguage: String = "",
    val seekStepSeconds: Int = 10,
    val nextPopupSeconds: Int = 20,
    val autoplayCountdownSeconds: Int = 20,
    val audioPreferredLanguage: String = "",
    val audioSecondaryLanguage: String = "",
    val subtitleSecondaryLanguage: String = "",
    val tunnelingEnabled: Boolean = false,
    val subtitleTextSizePercent: Int = 100,
    val subtitleVerticalOffsetPercent: Int = 0,
    val subtitleBold: Boolean = false,
    val subtitleTextColor: Int = android.graphics.Color.WHITE,
    val subtitleBackgroundColor: Int = android.graphics.Color.TRANSPARENT,
    val subtitleOutlineColor: Int = android.graphics.Color.BLACK,
    val defaultPlayer: String = "exoplayer",
    val frameRateMatching: Boolean = false,
    val videoDecoderMode: String = "hardware",
)

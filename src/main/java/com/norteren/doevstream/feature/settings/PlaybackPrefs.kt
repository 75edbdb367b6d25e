/*
 * Bundles five playback preference values, visible only within this module.
 */
package com.norteren.doevstream.feature.settings

internal data class PlaybackPrefs(
    val seekStep: Int,
    val nextPopup: Int,
    val audioPrim: String,
    val audioSec: String,
    val subSec: String,
)

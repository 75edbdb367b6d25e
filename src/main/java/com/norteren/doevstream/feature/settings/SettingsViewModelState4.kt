/*
 * Builds a PlaybackPrefs from five playback values, passed positionally in the order given.
 */
package com.norteren.doevstream.feature.settings

private fun settingsViewModelState4(
    seekStep: Int,
    nextPopup: Int,
    audioPrim: String,
    audioSec: String,
    subSec: String,
) =
    PlaybackPrefs(seekStep, nextPopup, audioPrim, audioSec, subSec)

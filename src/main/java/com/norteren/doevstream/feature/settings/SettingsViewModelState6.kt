/*
 * Copies a SettingsUiState from three packed sources: the Triple supplies autoSkip, skipDelta and
 * durationId in order, and PlaybackPrefs supplies the seek, popup and language fields. The list is
 * cast by index, so it needs at least five entries, with a Boolean at index 2 and Ints elsewhere;
 * otherwise indexing or the casts throw.
 */
package com.norteren.doevstream.feature.settings

private fun settingsViewModelState6(
    state: SettingsUiState,
    stuff1: Triple<Boolean, Float, String>,
    prefs: PlaybackPrefs,
    userHasSubs: Boolean,
    stuff2: List<Any?>,
) = state.copy(
    autoSkip = stuff1.first,
    skipDelta = stuff1.second,
    durationId = stuff1.third,
    skipSeconds = prefs.seekStep,
    nextEpPopupSeconds = prefs.nextPopup,
    defaultAudioPrimary = prefs.audioPrim,
    defaultAudioSecondary = prefs.audioSec,
    defaultSubtitleLanguage = prefs.subSec,
    userHasSubtitles = userHasSubs,
    streamQualityMaxHeight = stuff2[0] as Int,
    defaultStartSeconds = stuff2[1] as Int,
    autoProgress = stuff2[2] as Boolean,
    extractSubs = stuff2[3] as Int,
    subDelay = stuff2[4] as Int,
)

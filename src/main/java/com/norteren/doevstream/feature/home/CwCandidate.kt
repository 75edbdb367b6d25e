package com.norteren.doevstream.feature.home

/**
 * A candidate continue-watching entry; progressPercent defaults to 0 and watchedOnTrakt to false.
 */
data class CwCandidate(
    val season: Int,
    val episode: Int,
    val ts: Long,
    val isNext: Boolean,
    val source: String,
    val progressPercent: Int = 0,
    val watchedOnTrakt: Boolean = false,
)

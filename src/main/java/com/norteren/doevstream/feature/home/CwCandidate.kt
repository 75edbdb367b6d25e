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

/** The newest candidate wins; on equal timestamps a next-episode pointer beats a watched one. */
internal fun pickCwWinner(cands: List<CwCandidate>): CwCandidate? =
    cands.maxWithOrNull(compareBy<CwCandidate>({ it.ts }, { it.isNext }))

/**
 * When Trakt counts the show as finished, candidates older than the newest Trakt candidate are
 * stale and dropped, so an old local pointer cannot bring the show back.
 */
internal fun dropStaleWhenTraktFinished(cands: List<CwCandidate>, traktFinished: Boolean): List<CwCandidate> {
    if (!traktFinished) return cands
    val newestTrakt = cands.filter { !it.isNext }.maxOfOrNull { it.ts } ?: return cands
    return cands.filter { it.ts >= newestTrakt }
}

/**
 * A pointer episode is shown when it is released; without metadata its release cannot be
 * checked, so it is accepted.
 */
internal fun pointerEpisodeAvailable(season: Int, episode: Int, releasedKeys: Set<Pair<Int, Int>>, hasMeta: Boolean): Boolean =
    !hasMeta || Pair(season, episode) in releasedKeys

package com.norteren.doevstream.feature.settings

/**
 * What a Trakt backfill still has to send: the local [episodes] and [movies] Trakt lacks, and the
 * imdb ids of shows left out because Trakt has plays for them but no per-episode set.
 */
data class BackfillPlan(
    val episodes: List<LocalWatched>,
    val movies: List<LocalWatched>,
    val alreadyTracked: Set<String>,
)

package com.norteren.doevstream.feature.settings

/**
 * Decides which locally watched items still have to be marked on Trakt,
 * given what Trakt already has.
 *
 * - [local]: everything this app has marked watched.
 * - [traktShowsWithPlays]: imdb ids Trakt reports any plays for.
 * - [traktEpisodes]: per-show (season, episode) sets Trakt has as watched.
 * - [traktMovies]: imdb ids Trakt already has as watched.
 *
 * Episodes without a season or episode number are left out. A show that has
 * plays on Trakt but no per-episode set is skipped as a whole and its imdb id
 * is reported as already tracked.
 */
fun planBackfill(
    local: List<LocalWatched>,
    traktShowsWithPlays: Set<String>,
    traktEpisodes: Map<String, Set<Pair<Int, Int>>>,
    traktMovies: Set<String>,
): BackfillPlan {
    // Collects imdb ids skipped because Trakt has plays but no per-episode set.
    val alreadyKnown = mutableSetOf<String>()
    val episodes = local.filter { item ->
        if (item.isMovie) return@filter false
        val season = item.season ?: return@filter false
        val episode = item.episode ?: return@filter false
        // A per-show set takes precedence over the plays check, so such shows are compared episode
        // by episode.
        val perShow = traktEpisodes[item.imdbId]
        when {
            perShow != null -> {
                if (Pair(season, episode) in perShow) {
                    false
                } else {
                    true
                }
            }
            // Without episode detail the whole show is assumed tracked rather than resent.
            item.imdbId in traktShowsWithPlays -> {
                alreadyKnown += item.imdbId
                false
            }
            else -> true
        }
    }
    // Movies are matched only by imdb id; season and episode are ignored.
    val movies = local.filter { it.isMovie && it.imdbId !in traktMovies }
    return BackfillPlan(episodes = episodes, movies = movies, alreadyTracked = alreadyKnown)
}

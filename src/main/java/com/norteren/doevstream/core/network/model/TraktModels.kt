package com.norteren.doevstream.core.network.model

import unnamed.LanguageEntry

/**
 * Null when the response has no seasons, unlike an empty set, which means nothing completed.
 */
fun TraktShowProgressResponse.completedEpisodesOrNull(): Set<LanguageEntry>? {
    val list = seasons ?: return null
    return list.flatMap { season ->
        season.episodes.orEmpty()
            .filter { it.completed }
            .map { LanguageEntry(season.number, it.number) }
    }.toSet()
}

/**
 * Every listed episode counts as watched; the set removes repeated season and episode pairs.
 */
fun TraktWatchedShowResponse.watchedEpisodesOrNull(): Set<LanguageEntry>? {
    val list = seasons ?: return null
    return list.flatMap { season ->
        season.episodes.orEmpty().map {
            LanguageEntry(season.number, it.number)
        }
    }.toSet()
}

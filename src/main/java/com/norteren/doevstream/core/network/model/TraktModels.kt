/*
 * Extensions that flatten season responses into sets of (season number, episode number) pairs;
 * progress keeps only completed episodes, while watched history keeps all listed ones.
 */
package com.norteren.doevstream.core.network.model

import kotlin.Pair

fun TraktShowProgressResponse.completedEpisodesOrNull(): Set<Pair<Int, Int>>? {
    // Null seasons give null rather than an empty set; null episode lists count as none.
    val list = seasons ?: return null
    return list.flatMap { season ->
        season.episodes.orEmpty()
            .filter { it.completed }
            .map { Pair(season.number, it.number) }
    }.toSet()
}

fun TraktWatchedShowResponse.watchedEpisodesOrNull(): Set<Pair<Int, Int>>? {
    val list = seasons ?: return null
    return list.flatMap { season ->
        season.episodes.orEmpty().map {
            Pair(season.number, it.number)
        }
    }.toSet()
}

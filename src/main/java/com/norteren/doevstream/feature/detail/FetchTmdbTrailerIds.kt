/*
 * Returns YouTube video keys for a title. The IMDb id is resolved to a TMDB id through the find
 * lookup, and then that title's videos are listed. Keys of type "Trailer" come first and other
 * YouTube videos follow, with no duplicates. A blank id, a missing field or a failed request
 * yields an empty list instead of an exception.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.SafeLog
import com.google.gson.JsonParser
import okhttp3.Request

private suspend fun DetailViewModel.fetchTmdbTrailerIds(imdbId: String?, type: String): List<String> {
    return try {
        // This return leaves the function with an empty list before any request is made.
        if (imdbId.isNullOrBlank()) return emptyList()
        val findUrl = "https://api.themoviedb.org/3/find/$imdbId?external_source=imdb_id&api_key=$tmdbApiKey"
        val findBody = httpClient.newCall(Request.Builder().url(findUrl).build())
            .execute().use { it.body?.string() } ?: return emptyList()
        val findRoot = JsonParser.parseString(findBody).asJsonObject
        val tmdbType = if (type == "series") "tv" else "movie"
        val results = if (type == "series") findRoot.getAsJsonArray("tv_results")
        else findRoot.getAsJsonArray("movie_results")
        if (results == null || results.size() == 0) return emptyList()
        val tmdbId = results[0].asJsonObject["id"] ?: return emptyList()
        val videosUrl = "https://api.themoviedb.org/3/$tmdbType/${tmdbId.asInt}/videos?api_key=$tmdbApiKey"
        val videosBody = httpClient.newCall(Request.Builder().url(videosUrl).build())
            .execute().use { it.body?.string() } ?: return emptyList()
        val videosArr = JsonParser.parseString(videosBody).asJsonObject
            .getAsJsonArray("results") ?: return emptyList()
        val official = mutableListOf<String>()
        val fallback = mutableListOf<String>()
        for (i in 0 until videosArr.size()) {
            val v = videosArr[i].asJsonObject
            val key = v["key"]?.asString ?: continue
            if (key.isBlank()) continue
            val site = v["site"]?.asString
            // Only YouTube entries are kept, and entries from any other site are dropped whatever
            // their type.
            if (site != "YouTube") continue
            val videoType = v["type"]?.asString
            // For example, keys A Teaser, B Trailer and A Trailer give official [B, A] and
            // fallback [A], which become [B, A] after distinct.
            if (videoType == "Trailer") official += key else fallback += key
        }
        (official + fallback).distinct().toList()
    } catch (e: Exception) {
        SafeLog.e("DETAIL", "TMDB trailer fetch failed: ${e.message}")
        emptyList()
    }
}

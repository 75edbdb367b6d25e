/*
 * Looks up the title's TMDB id from its IMDb id, then requests that title's images and stores up
 * to eight backdrop URLs in the detail state. The two blocking calls run in order, because the
 * second needs the id from the first. Any missing piece returns early and leaves the state
 * unchanged. Exceptions are only logged.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.SafeLog
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.update
import okhttp3.Request

private suspend fun DetailViewModel.fetchBackdrops(imdbId: String, type: String) {
    try {
        val tmdbUrl = "https://api.themoviedb.org/3/find/$imdbId?external_source=imdb_id&api_key=$tmdbApiKey"
        val tmdbBody = httpClient.newCall(Request.Builder().url(tmdbUrl).build())
            .execute().use { it.body?.string() } ?: return

        val root = JsonParser.parseString(tmdbBody).asJsonObject
        // "series" maps to TMDB's "tv" path segment, and every other type is treated as a movie,
        // both for the URL and for the results array picked below.
        val tmdbType = if (type == "series") "tv" else "movie"
        val results = if (type == "series") root.getAsJsonArray("tv_results")
        else root.getAsJsonArray("movie_results")
        if (results == null || results.size() == 0) return

        // Only the first match is used, and a missing id ends the lookup here.
        val tmdbId = results[0].asJsonObject["id"] ?: return
        val imagesUrl = "https://api.themoviedb.org/3/$tmdbType/${tmdbId.asInt}/images?include_image_language=en,null&api_key=$tmdbApiKey"
        val imagesBody = httpClient.newCall(Request.Builder().url(imagesUrl).build())
            .execute().use { it.body?.string() } ?: return

        val imagesRoot = JsonParser.parseString(imagesBody).asJsonObject
        val backdrops = imagesRoot.getAsJsonArray("backdrops") ?: return

        val urls = mutableListOf<String>()
        for (i in 0 until backdrops.size()) {
            val path = backdrops[i].asJsonObject["file_path"]?.asString ?: continue
            // Blank paths are skipped and do not count toward the cap.
            if (path.isNotBlank()) {
                urls.add("https://image.tmdb.org/t/p/w1280$path")
                if (urls.size >= 8) break // cap at 8 backdrops
            }
        }
        // An empty list never overwrites backdrops already in the state.
        if (urls.isNotEmpty()) _state.update { it.copy(backdropUrls = urls) }
    } catch (e: Exception) {
        SafeLog.e("DETAIL", "fetchBackdrops failed: ${e.message}")
    }
}

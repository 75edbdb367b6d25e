/*
 * Fetches series catalogs over HTTP and turns their JSON into ContentItem lists. getNewSeries and
 * getPopularSeries each pass a catalog address to fetch, which runs the blocking OkHttp call on
 * the IO dispatcher and hands a successful, non-blank body to parse. Network errors, bad status
 * codes and unparseable JSON are logged and become an empty list, so callers cannot tell a failure
 * from an empty catalog.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request

class SeriesRepository {

    private val client = OkHttpClient()

    suspend fun getNewSeries(): List<ContentItem> =
        fetch(NEW_URL)

    suspend fun getPopularSeries(): List<ContentItem> =
        fetch(TOP_URL)

    /**
     * A caught exception from building or running the request is logged with its message and
     * turned into an empty list instead of being thrown.
     */
    private suspend fun fetch(url: String): List<ContentItem> = withContext(Dispatchers.IO) {
        try {
            val req = Request.Builder()
            req.url(url)
            val resp = client.newCall(req.build()).execute()
            val body = resp.body?.string()
            // A non-2xx status or an empty or whitespace-only body both end here; the log shows
            // the status code even when only the body was blank.
            if (resp.isSuccessful && !body.isNullOrBlank()) parse(body) else {
                SafeLog.w(SERIES_TAG, "fetch($url) HTTP ${resp.code}")
                emptyList()
            }
        } catch (e: Exception) {
            SafeLog.e(SERIES_TAG, "fetch($url) error: ${e.message}")
            emptyList()
        }
    }

    /**
     * A missing "metas" array, malformed JSON or a non-object element throws and is caught below,
     * so one bad entry discards the whole list rather than returning part of it.
     */
    private fun parse(json: String): List<ContentItem> {
        return try {
            val root = JSONObject(json)
            val metas = root.getJSONArray("metas")
            val result = mutableListOf<ContentItem>()
            for (i in 0 until metas.length()) {
                val m = metas.getJSONObject(i)
                // Entries without a non-blank id or name are skipped: of three metas where one has
                // name "", two items come back. Blank optional fields become null, type defaults
                // to "series" and year falls back to releaseInfo.
                val id   = m.optString("id").takeIf { it.isNotBlank() } ?: continue
                val name = m.optString("name").takeIf { it.isNotBlank() } ?: continue
                result.add(
                    ContentItem(
                        id             = id,
                        type           = m.optString("type").ifBlank { "series" },
                        name           = name,
                        poster         = m.optString("poster").takeIf { it.isNotBlank() },
                        background     = m.optString("background").takeIf { it.isNotBlank() },
                        description    = m.optString("description").takeIf { it.isNotBlank() },
                        year           = m.optString("year").takeIf { it.isNotBlank() }
                            ?: m.optString("releaseInfo").takeIf { it.isNotBlank() },
                        genres         = emptyList(),
                        imdbRating     = m.optString("imdbRating").takeIf { it.isNotBlank() },
                    )
                )
            }
            SafeLog.d(SERIES_TAG, "parse: ${result.size} items")
            result
        } catch (e: Exception) {
            SafeLog.e(SERIES_TAG, "parse failed: ${e.message}")
            emptyList()
        }
    }
}

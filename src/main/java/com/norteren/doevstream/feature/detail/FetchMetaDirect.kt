/*
 * Fetches full metadata for one title straight from the meta endpoint and parses it with
 * parseMetaFromJson. It returns null on a non-success code, a blank body or any exception, and
 * logs each step.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.model.MetaFull
import okhttp3.Request

private suspend fun DetailViewModel.fetchMetaDirect(id: String, type: String): MetaFull? {
    return try {
        // Removes "series/" and "movie/" wherever they appear, so "series/tt123" becomes "tt123"
        // and fits into the path after the type.
        val clean = id.replace("series/", "").replace("movie/", "").trim()
        val url = "https://v3-cinemeta.strem.io/meta/$type/$clean.json"
        SafeLog.d("DETAIL", "fetchMetaDirect URL: $url")
        val request = Request.Builder().url(url).build()
        val response = httpClient.newCall(request).execute()
        val code = response.code
        val body = response.body?.string()
        SafeLog.d("DETAIL", "fetchMetaDirect response code: $code")
        SafeLog.d("DETAIL", "fetchMetaDirect body length: ${body?.length ?: 0}")
        // Both conditions must hold, so a successful response with an empty body still yields
        // null.
        if (response.isSuccessful && !body.isNullOrBlank()) {
            val meta = parseMetaFromJson(body, type)
            SafeLog.d("DETAIL", "fetchMetaDirect parsed: ${meta?.name} videos=${meta?.videos?.size ?: 0}")
            meta
        } else {
            SafeLog.w("DETAIL", "fetchMetaDirect failed: HTTP $code")
            null
        }
    } catch (e: Exception) {
        SafeLog.e("DETAIL", "fetchMetaDirect failed: ${e.message}")
        null
    }
}

package com.norteren.doevstream.feature.settings.legal

import android.content.Context
import android.util.Log
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Source of legal documents. Ships a bundled JSON per doc+language in the app
 * and keeps a cached copy of a newer remote document when one is available.
 */
class LegalRepository(
    private val context: Context,
    private val http: OkHttpClient,
) {

    private val cacheDir: File get() = File(context.filesDir, "legal")

    private fun fileName(doc: LegalDocId, lang: String) = "${doc.key}.$lang.json"

    private fun get(url: String): String {
        val builder = Request.Builder()
        builder.url(url)
        return http.newCall(builder.build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            response.body!!.string()
        }
    }

    private fun newer(a: LegalDocument?, b: LegalDocument?): LegalDocument? =
        if (a == null || (b != null && b.lastUpdated > a.lastUpdated)) b else a

    /** select_language maps to a document language; anything else falls back to EN. */
    fun documentLanguage(uiLang: String): String {
        // Matching ignores case, so "DE" and "de" pick the same document.
        val code = uiLang.lowercase()
        return if (code in LEGAL_LANGUAGES) code else "en"
    }

    /** The newer of the bundled and cached document for [lang], falling back to EN if neither exists. */
    suspend fun local(doc: LegalDocId, lang: String): LegalDocument? = withContext(Dispatchers.IO) {
        val name = fileName(doc, lang)
        val bundled = runCatching {
            context.assets.open("legal/$name").bufferedReader().use { LegalParser.parse(it.readText()) }
        }.getOrNull()
        val cached = runCatching { LegalParser.parse(File(cacheDir, name).readText()) }.getOrNull()

        // When neither copy parses, a non-EN language retries once with "en"; the EN call ends the
        // recursion by returning null.
        newer(bundled, cached) ?: if (lang == "en") {
            Log.w(TAG, "bundled legal/$name missing")
            null
        } else {
            local(doc, "en")
        }
    }

    /**
     * Checks the index and downloads a newer remote document if its
     * last_updated is greater than [current]'s, caching it on disk. Returns the
     * remote doc (already verified) or null if there is nothing newer or the fetch failed.
     */
    suspend fun refresh(doc: LegalDocId, current: LegalDocument): LegalDocument? = withContext(Dispatchers.IO) {
        runCatching {
            val index = LegalParser.indexLastUpdated(get("$legalBaseUrl/legal/index.json"), doc.key, current.lang)
            // Returning from withContext leaves runCatching without a failure, so an up-to-date
            // index logs nothing.
            if (index == null || index <= current.lastUpdated) return@withContext null

            val raw = get("$legalBaseUrl/legal/${fileName(doc, current.lang)}")
            val fresh = LegalParser.parse(raw)
            // The download must name the same doc and language and be strictly newer; anything
            // else is dropped and not cached.
            if (fresh.doc == doc.key && fresh.lang == current.lang && fresh.lastUpdated > current.lastUpdated) {
                cacheDir.mkdirs()
                // Written to a temporary file first, then renamed into place.
                val tmp = File(cacheDir, "${fileName(doc, current.lang)}.tmp")
                tmp.writeText(raw)
                // The rename's result is not checked; fresh is returned even if the cache file was
                // not replaced.
                tmp.renameTo(File(cacheDir, fileName(doc, current.lang)))
                fresh
            } else null
        }.onFailure { Log.i(TAG, "legal refresh skipped: ${it.javaClass.simpleName}") }.getOrNull()
    }

    private companion object {

        const val TAG = "LegalRepository"
    }
}

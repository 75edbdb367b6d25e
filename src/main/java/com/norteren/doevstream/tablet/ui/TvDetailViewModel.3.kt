package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import com.norteren.doevstream.core.network.ContentPolicy
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.ui.util.LanguageNames
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

@HiltViewModel
class TvDetailViewModel @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val tmdbService: TmdbService,
) : ViewModel() {

    private var requestCounter = 0

    private suspend fun fetchMoreLikeThis(meta: MetaFull): List<MetaPreview> {
        // Any type other than "series" is handled as a movie, including a missing or unknown type.
        val isMovie = meta.type != "series"

        // Approach 1: TMDB recommendations via IMDb ID lookup
        try {
            // TMDB lookup runs only for IDs starting with "tt"; other IDs go straight to the genre
            // fallback.
            if (meta.id.startsWith("tt")) {
                val findResult = tmdbService.findByExternalId(meta.id)
                // Only the first match in the list for this type is used; a match in the other
                // list is ignored.
                val tmdbId = if (isMovie) {
                    findResult.movieResults.firstOrNull()?.id
                } else {
                    findResult.tvResults.firstOrNull()?.id
                }
                if (tmdbId == null) {
                    SafeLog.w("MoreLikeThis", "no TMDB match for imdbId=${meta.id}")
                } else {
                    val recResponse = if (isMovie) {
                        tmdbService.getMovieRecommendations(tmdbId)
                    } else {
                        tmdbService.getTvRecommendations(tmdbId)
                    }
                    // Drop adult titles unless allowed, then keep at most 20.
                    val source = recResponse.results
                        .filter { ContentPolicy.adultAllowed || !it.adult }
                        .take(20)
                    if (source.isEmpty()) {
                        SafeLog.d("MoreLikeThis", "TMDB recommendations empty: tmdbId=$tmdbId (${meta.name})")
                    } else {
                        // Parallel IMDb resolution; output order matches TMDB's `source`.
                        val mapped = coroutineScope {
                            // Each item resolves in its own child coroutine; a null result drops
                            // only that item, and order still follows `source` because awaitAll
                            // keeps input order.
                            source.map { item -> async { fetchMoreLikeThisResolve(item, isMovie, meta) } }
                                .awaitAll()
                                .filterNotNull()
                        }
                        // When every recommendation fails to resolve, this falls through to the
                        // genre fallback instead of returning an empty list.
                        if (mapped.isNotEmpty()) return mapped

                        SafeLog.d("MoreLikeThis", "0/${source.size} recommendations resolved to IMDb IDs for ${meta.id}")
                    }
                }
            }
        } catch (e: Exception) {
            SafeLog.w("MoreLikeThis", "TMDB recommendations failed for ${meta.id}: ${e.message}")
        }

        // Approach 2: Cinemeta genre-based fallback
        return cinemetaGenreFallback(meta)
    }

    /**
     * Kids mode: keeps only the items whose rating fits the given band, checked in parallel.
     */
    private suspend fun filterKidSafeByRating(items: List<MetaPreview>, band: KidsBand): List<MetaPreview> =
        coroutineScope {
            // An item is kept only when the check returns true; output order follows `items`.
            items.map { item -> async { item.takeIf { isKidSafeByRating(it, band) } } }
                .awaitAll()
                .filterNotNull()
        }

    /**
     * ISO-8601 UTC timestamp, such as "2024-01-01T00:00:00Z".
     */
    private fun isoNow(): String = Instant.now().toString()

    internal fun langCodeToDisplay(lang: String): String {
        val map = mapOf(
            "eng" to "English", "en" to "English",
            "spa" to "Spanish", "es" to "Spanish",
            "fra" to "French", "fr" to "French",
            "deu" to "German", "de" to "German",
            "por" to "Portuguese", "pt" to "Portuguese",
            "ita" to "Italian", "it" to "Italian",
            "jpn" to "Japanese", "ja" to "Japanese",
            "kor" to "Korean", "ko" to "Korean",
            "zho" to "Chinese", "zh" to "Chinese",
            "ara" to "Arabic", "ar" to "Arabic",
            "rus" to "Russian", "ru" to "Russian",
            "hin" to "Hindi", "hi" to "Hindi",
            "nld" to "Dutch", "nl" to "Dutch",
            "swe" to "Swedish", "sv" to "Swedish",
            "nor" to "Norwegian", "nb" to "Norwegian",
            "dan" to "Danish", "da" to "Danish",
            "fin" to "Finnish", "fi" to "Finnish",
            "pol" to "Polish", "pl" to "Polish",
            "tur" to "Turkish", "tr" to "Turkish",
            "heb" to "Hebrew", "he" to "Hebrew",
            "tha" to "Thai", "th" to "Thai",
            "vie" to "Vietnamese", "vi" to "Vietnamese",
            "ind" to "Indonesian", "id" to "Indonesian",
            "ces" to "Czech", "cs" to "Czech",
            "hun" to "Hungarian", "hu" to "Hungarian",
            "ron" to "Romanian", "ro" to "Romanian",
            "bul" to "Bulgarian", "bg" to "Bulgarian",
            "hrv" to "Croatian", "hr" to "Croatian",
            "srp" to "Serbian", "sr" to "Serbian",
            "ukr" to "Ukrainian", "uk" to "Ukrainian",
            "fas" to "Persian", "fa" to "Persian",
        )
        // The lookup is case-insensitive; an unknown code is shown upper-cased, so "xx" becomes
        // "XX".
        val englishName = map[lang.lowercase()] ?: return lang.uppercase()
        // If LanguageNames has no entry for the English name, the upper-cased code is shown, not
        // the English name.
        return LanguageNames.ofEnglishName(englishName) ?: lang.uppercase()
    }
}

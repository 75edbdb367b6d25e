package com.norteren.doevstream.core.network

import com.norteren.doevstream.core.network.api.TmdbService
import java.util.concurrent.ConcurrentHashMap

/**
 * Localiza metadatos de contenido (título/sinopsis/géneros) vía TMDB, por
 * external-ID (IMDb `tt…`).
 */
class ContentLocalizationRepository(
    private val tmdbService: TmdbService,
) {
    /** imdbId → (tmdbId, type). Compartido entre idiomas (el id no cambia). */
    private val tmdbIdCache = ConcurrentHashMap<String, Pair<Int, String>>()

    /** imdbId:lang → (título, sinopsis, géneros). */
    private val localizedCache = ConcurrentHashMap<String, LocalizedContent>()

    /** Localización ya cacheada (imdbId:lang) o null si no hay. Sincrónico, sin
     *  lanzar ningún fetch de red. */
    fun getCached(imdbId: String, lang: String): LocalizedContent? =
        localizedCache["$imdbId:$lang"]

    /**
     * Devuelve metadatos localizados para [imdbId] en [lang] (tag TMDB, p.ej.
     * "es-ES"), o null si no hay entrada TMDB / hay error. Solo cachea los hits.
     * Solo aplica a IDs IMDb (`tt…`); el resto devuelve null.
     */
    suspend fun localize(imdbId: String, type: String, lang: String): LocalizedContent? {
        // Only tt-prefixed ids are looked up; others return null without a network call.
        if (imdbId.isBlank() || !imdbId.startsWith("tt")) return null
        val key = "$imdbId:$lang"
        localizedCache[key]?.let { return it }
        return try {
            // The TMDB id is resolved once per imdbId and shared across languages, so a second
            // language only costs the details request.
            val entry = tmdbIdCache[imdbId] ?: run {
                val found = tmdbService.findByExternalId(imdbId)
                val resolved = found.movieResults.firstOrNull()?.let { Pair(it.id, "movie") }
                    ?: found.tvResults.firstOrNull()?.let { Pair(it.id, "series") }
                    ?: return null
                tmdbIdCache[imdbId] = resolved
                resolved
            }
            // The type argument is not consulted. The movie/series choice comes only from the find
            // result, and movie results win when both match.
            val localized = if (entry.second == "movie") {
                val d = tmdbService.getMovieDetails(entry.first, lang)
                LocalizedContent(
                    name = d.title?.takeIf { it.isNotBlank() },
                    overview = d.overview?.takeIf { it.isNotBlank() },
                    genres = d.genres.mapNotNull { g -> g.name?.takeIf { it.isNotBlank() } },
                )
            } else {
                val d = tmdbService.getTvDetails(entry.first, lang)
                LocalizedContent(
                    name = d.name?.takeIf { it.isNotBlank() },
                    overview = d.overview?.takeIf { it.isNotBlank() },
                    genres = d.genres.mapNotNull { g -> g.name?.takeIf { it.isNotBlank() } },
                )
            }
            // An entry is cached even when name and overview are both null, as long as the lookup
            // succeeded.
            localizedCache[key] = localized
            localized
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * Normaliza un código de idioma de la app (p.ej. "es") al tag de idioma
         * de TMDB. Los códigos no listados (p.ej. ya regionales, es-ES) pasan intactos.
         */
        fun normalizeTmdbLanguage(code: String): String = when (code) {
            "es" -> "es-ES"
            "en" -> "en-US"
            "ar" -> "ar-SA"
            "pt" -> "pt-BR"
            "fr" -> "fr-FR"
            "de" -> "de-DE"
            "it" -> "it-IT"
            "ja" -> "ja-JP"
            "ko" -> "ko-KR"
            "pl" -> "pl-PL"
            "ru" -> "ru-RU"
            "zh" -> "zh-CN"
            "nl" -> "nl-NL"
            "tr" -> "tr-TR"
            "hi" -> "hi-IN"
            else -> code
        }
    }
}

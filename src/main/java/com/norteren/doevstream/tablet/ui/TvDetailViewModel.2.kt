package com.norteren.doevstream.tablet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.tablet.trailer.ExtractResult
import com.norteren.doevstream.tablet.trailer.TrailerExtractor
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@TvHiltViewModel
class TvDetailViewModel @Inject constructor(
    private val service: StremioAddonService,
    private val trailerExtractor: TrailerExtractor,
    private val tmdbService: TmdbService,
) : ViewModel() {

    private val _state = MutableStateFlow(TvDetailState())
    val state: StateFlow<TvDetailState> = _state.asStateFlow()

    private var candidateExtractionJob: Job? = null

    /** Cinemeta genre/popular fallback. */
    private suspend fun cinemetaGenreFallback(meta: MetaFull): List<MetaPreview> {
        val type    = if (meta.type == "series") "series" else "movie"
        // Only spaces and '&' are escaped, enough for genre names placed in the path; with no
        // genre the plain top catalog is used.
        val genre   = meta.genres?.firstOrNull()?.replace(" ", "%20")?.replace("&", "%26")
        val url     = if (genre != null)
            "https://v3-cinemeta.strem.io/catalog/$type/top/genre=$genre.json"
        else
            "https://v3-cinemeta.strem.io/catalog/$type/top.json"
        return try {
            // Drops the item itself from its own list and caps the result at 20 entries.
            service.getCatalog(url).metas.filter { it.id != meta.id }.take(20)
        } catch (e: Exception) {
            SafeLog.w("MoreLikeThis", "Cinemeta fallback failed (url=$url): ${e.message}")
            emptyList()
        }
    }

    /** Collect all unique YouTube IDs from meta.trailerStreams[], meta.trailers[], and meta.trailer. */
    private fun extractAllYtIds(meta: MetaFull): List<String> {
        val ids = mutableListOf<String>()
        val fromStreams = (meta.trailerStreams ?: emptyList()) + (meta.trailers ?: emptyList())
        for (stream in fromStreams) {
            // A blank ytId falls through to the source field; an 11-character source of letters,
            // digits, '_' or '-' is taken as an ID as is, and anything else goes to parseYtId.
            val id = stream.ytId?.takeIf { it.isNotBlank() }
                ?: stream.source?.let { src ->
                    if (src.matches(Regex("[\\w-]{11}"))) src else parseYtId(src)
                }
            if (id != null) ids.add(id)
        }
        meta.trailer?.let { t ->
            val id = if (t.matches(Regex("[\\w-]{11}"))) t else parseYtId(t)
            if (id != null) ids.add(id)
        }
        // Keeps first-seen order, so stream and trailers entries rank ahead of meta.trailer when
        // duplicates are dropped.
        return ids.distinct()
    }

    /** Try extracting audio/video URL for the candidate at [state.trailerCandidateIndex]. */
    private fun extractCurrentCandidate() {
        val s   = _state.value
        // Returns without launching anything when the index has run past the last candidate.
        val raw = s.trailerCandidates.getOrNull(s.trailerCandidateIndex) ?: return

        // Cancels any extraction still running so a slow result for an earlier candidate cannot
        // overwrite the URL of the current one.
        candidateExtractionJob?.cancel()
        candidateExtractionJob = viewModelScope.launch {
            when (val result = trailerExtractor.extractStreamUrl(raw)) {
                is ExtractResult.Success -> {
                    _state.update {
                        it.copy(
                            trailerUrl        = result.videoUrl,
                            trailerAudioUrl   = result.audioUrl,
                        )
                    }
                }
                is ExtractResult.Failure -> {
                    // Pauses before moving to the next candidate so a run of failing candidates is
                    // not retried in a tight loop; each failure advances the index once.
                    delay(500)
                    advanceTrailerCandidate()
                }
            }
        }
    }

    /**
     * Queries TMDB for ALL trailer YouTube IDs matching this item's IMDB ID.
     * Returns them filtered to YouTube trailers only.
     */
    private suspend fun fetchAllTmdbTrailerIds(meta: MetaFull): List<String> {
        return try {
            val tmdb      = tmdbService.findByExternalId(meta.id)
            val isSeries  = meta.type == "series"
            val tmdbId    = (if (isSeries) tmdb.tvResults.firstOrNull()?.id
                            else          tmdb.movieResults.firstOrNull()?.id)
                            ?: return emptyList()
            val videos    = if (isSeries) tmdbService.getTvVideos(tmdbId)
                            else          tmdbService.getMovieVideos(tmdbId)
            videos.results
                .filter { it.site == "YouTube" && it.type == "Trailer" }
                .sortedByDescending { it.size }
                .map { it.key }
        } catch (_: Exception) {
            emptyList()
        }
    }
}

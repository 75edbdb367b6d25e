/*
 * Resolves a YouTube trailer id for a content item and turns it into separate video and audio
 * stream URLs for two independent players: the home billboard and the selector card. Each player
 * has its own job slot. Starting a load cancels only that slot's previous job and clears its URLs
 * before the new lookup begins. The billboard also raises a rotation-paused flag while a trailer
 * is pending or playing, and every billboard clear, failure or end lowers it. Loads stop early
 * while the autoplay-previews preference is off.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.tablet.trailer.ExtractResult
import com.norteren.doevstream.tablet.trailer.TrailerExtractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TvBillboardTrailerViewModel(
    private val trailerExtractor: TrailerExtractor,
    private val tmdbService: TmdbService,
    private val appPreferences: AppPreferences
) : ViewModel() {

    private val _state = MutableStateFlow(BillboardTrailerState())
    val state: StateFlow<BillboardTrailerState> = _state.asStateFlow()

    /**
     * Kept so that a new billboard load or a clear can cancel the extraction still in flight.
     */
    private var extractionJob: Job? = null
    private var selectorExtractionJob: Job? = null

    /**
     * Prefers the item's own non-blank trailer id. Otherwise, only for ids starting with "tt", it
     * looks up the TMDB id (TV results for type "series", movie results for anything else),
     * fetches that title's videos and picks a YouTube Trailer. Returns null when no match is found
     * or any call throws.
     */
    private suspend fun resolveYtId(item: ContentItem): String? {
        // First try the item's own trailer field
        item.trailerYouTubeId?.takeIf { it.isNotBlank() }?.let { return it }
        // Fallback: look up YouTube trailer via TMDB using the IMDB ID
        if (!item.id.startsWith("tt")) return null
        return try {
            val findResponse = tmdbService.findByExternalId(item.id)
            val tmdbId = if (item.type == "series") {
                findResponse.tvResults.firstOrNull()?.id
            } else {
                findResponse.movieResults.firstOrNull()?.id
            } ?: return null
            val videos = if (item.type == "series") {
                tmdbService.getTvVideos(tmdbId)
            } else {
                tmdbService.getMovieVideos(tmdbId)
            }
            videos.results
                .filter { it.site == "YouTube" && it.type == "Trailer" }
                .sortedByDescending { it.official }
                .firstOrNull()
                ?.key
        } catch (e: Exception) {
            SafeLog.d("BillboardTrailer", "TMDB lookup failed: ${e.message}")
            null
        }
    }

    fun clearBillboardTrailer() {
        extractionJob?.cancel()
        _state.update { it.copy(billboardTrailerVideoUrl = null, billboardTrailerAudioUrl = null, billboardRotationPaused = false) }
    }

    fun clearSelectorTrailer() {
        selectorExtractionJob?.cancel()
        _state.update { it.copy(selectorTrailerVideoUrl = null, selectorTrailerAudioUrl = null) }
    }

    fun loadBillboardTrailer(item: ContentItem) {
        extractionJob?.cancel()
        // The old URLs are cleared before launching, so the previous trailer stops while the new
        // one resolves.
        _state.update { it.copy(billboardTrailerVideoUrl = null, billboardTrailerAudioUrl = null, billboardRotationPaused = false) }
        extractionJob = viewModelScope.launch {
            // The preference is read once per load; when it is off, no trailer is loaded.
            if (!appPreferences.autoplayPreviews.first()) return@launch

            val ytId = resolveYtId(item) ?: return@launch

            // The pause is raised only once an id is found, so items without a trailer never hold
            // the billboard's rotation.
            _state.update { it.copy(billboardRotationPaused = true) }

            when (val result = trailerExtractor.extractStreamUrl(ytId)) {
                is ExtractResult.Success -> {
                    _state.update {
                        it.copy(billboardTrailerVideoUrl = result.videoUrl, billboardTrailerAudioUrl = result.audioUrl)
                    }
                }
                is ExtractResult.Failure -> {
                    SafeLog.d("BillboardTrailer", "extract failed: ${result.reason}")
                    // Undoes the pause raised above so rotation resumes after a failed extraction.
                    _state.update { it.copy(billboardTrailerVideoUrl = null, billboardTrailerAudioUrl = null, billboardRotationPaused = false) }
                }
            }
        }
    }

    fun loadSelectorTrailer(item: ContentItem) {
        // The selector has its own job, so loading it never cancels the billboard extraction, and
        // the reverse. The previous card's trailer is cleared first, so a card without one never
        // plays it.
        clearSelectorTrailer()
        selectorExtractionJob = viewModelScope.launch {
            if (!appPreferences.autoplayPreviews.first()) return@launch
            val ytId = resolveYtId(item) ?: return@launch
            when (val result = trailerExtractor.extractStreamUrl(ytId)) {
                is ExtractResult.Success -> {
                    _state.update {
                        it.copy(selectorTrailerVideoUrl = result.videoUrl, selectorTrailerAudioUrl = result.audioUrl)
                    }
                }
                is ExtractResult.Failure -> {
                    // Only logs, because clearSelectorTrailer already emptied the selector URLs
                    // before this job started.
                    SafeLog.d("SelectorTrailer", "extract failed: ${result.reason}")
                }
            }
        }
    }

    /**
     * Resets the same fields as clearBillboardTrailer but cancels no job, since playback ending
     * means extraction already finished.
     */
    fun onBillboardTrailerEnded() {
        _state.update { it.copy(billboardTrailerVideoUrl = null, billboardTrailerAudioUrl = null, billboardRotationPaused = false) }
    }
}

/*
 * Tracks the single card selected across all phone rows and fetches a trailer for it. select
 * records the card and its row, clears both URLs, cancels the previous lookup and launches a new
 * one in viewModelScope. deselect clears everything, while onTrailerEnded clears only the URLs so
 * the card stays selected. The video and audio URLs come together from one successful extraction
 * and are exposed as separate flows.
 */
package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.trailer.ExtractResult
import com.norteren.doevstream.core.trailer.TrailerExtractor
import com.norteren.doevstream.core.ui.model.ContentItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The selected card of the phone rows (one card at a time, across all rows) and the trailer that
 * plays on it: selecting a card looks up its YouTube trailer and extracts the stream URLs.
 */
@HiltViewModel
class PhoneTrailerSelectionViewModel @Inject constructor(
    private val trailerExtractor: TrailerExtractor,
    private val tmdbService: TmdbService,
    private val appPreferences: AppPreferences,
) : ViewModel() {

    private val _selectedId = MutableStateFlow<String?>(null)
    val selectedId: StateFlow<String?> = _selectedId.asStateFlow()

    /** The row the selected card belongs to, so the same title in two rows is selected once. */
    private val _selectedRowKey = MutableStateFlow<String?>(null)
    val selectedRowKey: StateFlow<String?> = _selectedRowKey.asStateFlow()

    private val _trailerVideoUrl = MutableStateFlow<String?>(null)
    val trailerVideoUrl: StateFlow<String?> = _trailerVideoUrl.asStateFlow()

    private val _trailerAudioUrl = MutableStateFlow<String?>(null)
    val trailerAudioUrl: StateFlow<String?> = _trailerAudioUrl.asStateFlow()

    private var extractionJob: Job? = null

    fun select(rowKey: String, item: ContentItem) {
        // Selecting the card already selected changes nothing and keeps its trailer playing.
        if (_selectedId.value == item.id && _selectedRowKey.value == rowKey) return
        // The previous card's lookup is cancelled before any state changes. Both URLs are cleared
        // so the new card shows its poster until its own trailer is ready.
        extractionJob?.cancel()
        _selectedId.value = item.id
        _selectedRowKey.value = rowKey
        _trailerVideoUrl.value = null
        _trailerAudioUrl.value = null
        extractionJob = viewModelScope.launch {
            // The preference is read once per selection, so with autoplay off the card is still
            // selected but the URLs stay null.
            if (!appPreferences.autoplayPreviews.first()) return@launch
            // A missing id, whether none was found or the lookup failed, ends the job quietly with
            // both URLs still null.
            val ytId = resolveYtId(item) ?: return@launch
            when (val result = trailerExtractor.extractStreamUrl(ytId)) {
                is ExtractResult.Success -> {
                    _trailerVideoUrl.value = result.videoUrl
                    _trailerAudioUrl.value = result.audioUrl
                }
                is ExtractResult.Failure -> SafeLog.d("PhoneTrailer", "extract failed: ${result.reason}")
            }
        }
    }

    fun deselect() {
        extractionJob?.cancel()
        _selectedId.value = null
        _selectedRowKey.value = null
        _trailerVideoUrl.value = null
        _trailerAudioUrl.value = null
    }

    /** The trailer finished: the card stays selected and shows its poster again. */
    fun onTrailerEnded() {
        _trailerVideoUrl.value = null
        _trailerAudioUrl.value = null
    }

    private suspend fun resolveYtId(item: ContentItem): String? {
        // First try the item's own trailer field
        item.trailerYouTubeId?.takeIf { it.isNotBlank() }?.let { return it }
        // Fallback: look up YouTube trailer via TMDB using the IMDB ID
        if (!item.id.startsWith("tt")) return null
        return try {
            val findResponse = tmdbService.findByExternalId(item.id)
            // Any type other than "series" is treated as a movie, both for choosing the match and
            // for fetching its videos.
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
            // sortedByDescending on official puts official trailers first, and because the sort is
            // stable the response order holds within each group. For example, unofficial A,
            // official B, official C yields B.
            videos.results
                .filter { it.site == "YouTube" && it.type == "Trailer" }
                .sortedByDescending { it.official }
                .firstOrNull()
                ?.key
        } catch (e: Exception) {
            // A failed request is logged and treated like a title without a trailer.
            SafeLog.d("PhoneTrailer", "TMDB lookup failed: ${e.message}")
            null
        }
    }
}

package com.norteren.doevstream.feature.detail

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.supabase.TrailerFailureRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.feature.detail.trailer.ExtractResult
import com.norteren.doevstream.feature.detail.trailer.TrailerExtractor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TrailerViewModel(
    savedStateHandle: SavedStateHandle,
    private val trailerExtractor: TrailerExtractor,
    private val trailerFailureRepository: TrailerFailureRepository,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
    private val context: Context
) : ViewModel() {

    // Candidate video ids are passed as a single "|"-separated argument.
    private val videoIds: List<String> = (savedStateHandle.get<String>("ids") ?: "")
        .let { Uri.decode(it) }
        .split("|").filter { it.isNotBlank() }
    private val imdbId: String? = savedStateHandle.get<String>("imdb")?.let { Uri.decode(it) }?.takeIf { it.isNotBlank() }
    private val tmdbId: String? = savedStateHandle.get<String>("tmdb")?.let { Uri.decode(it) }?.takeIf { it.isNotBlank() }

    /**
     * Index of the candidate now being tried, kept across restarts from onPlaybackError.
     */
    private var candidateIndex = 0
    private val extractionErrors = mutableListOf<String>()

    private val _state = MutableStateFlow(TrailerUiState())
    val state: StateFlow<TrailerUiState> = _state

    init {
        // With no candidates, fail at once without logging.
        if (videoIds.isEmpty()) {
            _state.update { it.copy(isExtracting = false, failed = true) }
        } else {
            viewModelScope.launch { extractAsync() }
        }
    }

    private suspend fun extractAsync() {
        while (candidateIndex < videoIds.size) {
            val id = videoIds[candidateIndex]
            // Clearing both URLs here keeps the player from holding the previous candidate's
            // streams while the next id resolves.
            _state.update { it.copy(currentYtId = id, isExtracting = true, videoUrl = null, audioUrl = null) }

            when (val result = trailerExtractor.extractStreamUrl(id)) {
                is ExtractResult.Success -> {
                    _state.update { it.copy(videoUrl = result.videoUrl, audioUrl = result.audioUrl, isExtracting = false) }
                    return
                }
                is ExtractResult.Failure -> {
                    extractionErrors.add("$id: ${result.reason}")
                    candidateIndex += 1
                }
            }
        }

        // Read before the failed update so the log names the last candidate tried, or null if none
        // was.
        val lastId = _state.value.currentYtId
        _state.update { it.copy(isExtracting = false, failed = true) }
        fireFailureLog(lastId)
    }

    private fun fireFailureLog(lastYtId: String?) {
        viewModelScope.launch {
            // Lookup failures become null so the log is still sent.
            val activeProfileId = runCatching { appPreferences.activeProfileId.first() }.getOrNull()
            val appVersion = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.getOrNull()
            trailerFailureRepository.log(
                deviceType = "phone",
                profileId = activeProfileId,
                tmdbId = tmdbId,
                imdbId = imdbId,
                filmId = lastYtId,
                failureReason = "ALL_CANDIDATES_FAILED",
                newpipeError = extractionErrors.joinToString("; ").takeIf { it.isNotBlank() },
                region = java.util.Locale.getDefault().country.takeIf { it.isNotBlank() },
                appVersion = appVersion,
                deviceModel = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
            )
        }
    }

    /**
     * A playback failure after a successful extraction skips to the next candidate and restarts
     * the loop; once the list is exhausted the loop body never runs and the failure is logged
     * again.
     */
    fun onPlaybackError() {
        candidateIndex += 1
        viewModelScope.launch { extractAsync() }
    }
}

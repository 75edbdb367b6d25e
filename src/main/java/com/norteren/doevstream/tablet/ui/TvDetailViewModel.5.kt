package com.norteren.doevstream.tablet.ui

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.supabase.TrailerFailureRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.LanguageNames
import com.norteren.doevstream.core.ui.util.UiText
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TvDetailViewModel @Inject constructor(
    private val traktWatchedRepository: TraktWatchedRepository,
    private val appPreferences: AppPreferences,
    private val trailerFailureRepository: TrailerFailureRepository
) : ViewModel() {

    private val _state = MutableStateFlow(TvDetailState())
    val state: StateFlow<TvDetailState> = _state.asStateFlow()

    private var contentId: String = ""
    private var cachedAllVideos: List<Episode>? = null

    private suspend fun loadWatchedState(allVideos: List<Episode>) {
        // Watched refs are fetched only for ids starting with "tt". Any other id returns early,
        // leaving watchedEpisodes and seasonProgress unchanged.
        if (!contentId.startsWith("tt")) return
        val profileId = appPreferences.getActiveProfileId().first() ?: return
        val watchedRefs = traktWatchedRepository.getForShow(profileId, contentId)
        val watchedEpisodes = watchedRefs
            .mapNotNull { ref -> ref.season?.let { s -> ref.episode?.let { e -> EpisodeKey(s, e) } } }
            .toSet()
        // Progress is counted per season over the given list, so duplicate episodes inflate both
        // watched and total. For example, 10 episodes with 3 watched gives SeasonProgress(3, 10).
        val seasonProgress = allVideos.groupBy { it.season }.mapValues { (_, eps) ->
            val watched = eps.count { EpisodeKey(it.season, it.episode) in watchedEpisodes }
            SeasonProgress(watched = watched, total = eps.size)
        }
        _state.update { it.copy(watchedEpisodes = watchedEpisodes, seasonProgress = seasonProgress) }
    }

    /**
     * With no replay, a toast emitted while nothing is collecting is lost. With two extra slots
     * and DROP_OLDEST, tryEmit never fails and a burst keeps only the newest two.
     */
    private val _toastEvent = MutableSharedFlow<UiText>(
        replay = 0,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private fun parseAudioLanguages(text: String): List<String> {
        if (text.isBlank()) return emptyList()
        val lower = text.lowercase()
        val result = mutableListOf<String>()
        // The pattern needs a delimiter on both sides of a 2-3 letter token, so "[en]", "(eng)",
        // ",fr," or "|de|" match, but a bare word like "the" does not. The trailing delimiter is
        // consumed, so in "/en/fr/" only "en" matches, because "fr" has lost its leading slash.
        Regex("[\\[\\(,+|/]([a-zA-Z]{2,3})[\\]\\),+|/]").findAll(text).forEach { m ->
            langCodeToDisplay(m.groupValues[1]).let { if (it !in result) result.add(it) }
        }
        // Keywords are matched as substrings of the lowercased text, so "multi" also hits
        // "multiple". Because "dual" follows "dual audio", both map to the same name, and the
        // result check adds it only once.
        listOf(
            "english" to "English", "spanish" to "Spanish", "español" to "Spanish",
            "french" to "French", "français" to "French", "german" to "German", "deutsch" to "German",
            "portuguese" to "Portuguese", "português" to "Portuguese", "italian" to "Italian", "italiano" to "Italian",
            "japanese" to "Japanese", "korean" to "Korean", "chinese" to "Chinese", "mandarin" to "Chinese",
            "arabic" to "Arabic", "russian" to "Russian", "hindi" to "Hindi", "dutch" to "Dutch",
            "swedish" to "Swedish", "norwegian" to "Norwegian", "danish" to "Danish", "finnish" to "Finnish",
            "polish" to "Polish", "turkish" to "Turkish", "hebrew" to "Hebrew", "thai" to "Thai",
            "vietnamese" to "Vietnamese", "indonesian" to "Indonesian", "czech" to "Czech", "hungarian" to "Hungarian",
            "romanian" to "Romanian", "bulgarian" to "Bulgarian", "croatian" to "Croatian", "serbian" to "Serbian",
            "ukrainian" to "Ukrainian", "persian" to "Persian", "dual audio" to "Dual Audio", "dual" to "Dual Audio",
            "multi" to "Multi-Audio"
        ).forEach { (keyword, englishName) ->
            val fullName = LanguageNames.ofEnglishName(englishName)
            // The result list keeps first-seen order without duplicates, so codes found by the
            // regex come before names found by keyword.
            if (keyword in lower && fullName !in result) result.add(fullName)
        }
        return result
    }

    private fun parseYtId(url: String): String? =
        Regex("""(?:youtube\.com/watch\?v=|youtu\.be/)([\w-]{11})""").find(url)?.groupValues?.getOrNull(1)

    private fun recomputeSeasonProgress(watched: Set<EpisodeKey>): Map<Int, SeasonProgress> {
        // When the active panel is not an episodes panel, the current progress is returned as is,
        // so no season counts are lost.
        val allVideos = (_state.value.activePanel as? PanelContent.EpisodesPanel)?.allVideos
            ?: return _state.value.seasonProgress
        return allVideos.groupBy { it.season }.mapValues { (_, eps) ->
            val w = eps.count { EpisodeKey(it.season, it.episode) in watched }
            SeasonProgress(watched = w, total = eps.size)
        }
    }

    fun advanceTrailerCandidate() {
        val st = _state.value
        val nextIdx = st.trailerCandidateIndex + 1
        if (nextIdx < st.trailerCandidates.size) {
            // The urls are cleared before extracting the next candidate so the previous
            // candidate's streams are never shown with the new index.
            _state.update { it.copy(trailerCandidateIndex = nextIdx, trailerUrl = null, trailerAudioUrl = null) }
            extractCurrentCandidate()
        } else {
            // The failed id is read from the state captured before the reset below, since the
            // reset empties the candidate list.
            val failedYtId = st.trailerCandidates.getOrNull(st.trailerCandidateIndex)
            // The toast appears only if the trailer was fullscreen or waiting to show. Background
            // prefetch failures stay silent but are still logged.
            val wasVisible = st.trailerFullscreen || st.trailerShowWhenReady
            _state.update {
                it.copy(
                    trailerPreparing = false,
                    trailerShowWhenReady = false,
                    trailerCandidates = emptyList(),
                    trailerCandidateIndex = 0,
                    trailerUrl = null,
                    trailerAudioUrl = null
                )
            }
            if (wasVisible) _toastEvent.tryEmit(UiText(R.string.toast_no_trailer))
            viewModelScope.launch {
                trailerFailureRepository.log(
                    deviceType = "tv",
                    profileId = runCatching { appPreferences.getActiveProfileId().first() }.getOrNull(),
                    contentType = null,
                    tmdbId = contentId.takeIf { it.startsWith("tt") },
                    ytId = failedYtId,
                    errorCode = "ALL_CANDIDATES_FAILED",
                    errorMessage = null,
                    deviceCountry = Locale.getDefault().country.takeIf { it.isNotBlank() },
                    appVersion = "1.0.0",
                    deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
                )
            }
        }
    }

    fun autoLaunchEpisode(ep: Episode, seriesTitle: String, poster: String?) {
        autoLaunchInternal("series", ep.id, seriesTitle, poster, ep.season, ep.episode)
    }

    fun autoLaunchStream(type: String, videoId: String, title: String, poster: String?, season: Int, episode: Int) {
        autoLaunchInternal(type, videoId, title, poster, season, episode)
    }

    fun cacheEpisodeList(videos: List<Episode>) {
        cachedAllVideos = videos
        // The list is cached first, then the watched state loads asynchronously, so state may
        // briefly lack progress for the new list.
        viewModelScope.launch { loadWatchedState(videos) }
    }

    fun clearSelectedEpisode() {
        _state.update {
            it.copy(
                selectedEpisode = null,
                selectedVideoId = null
            )
        }
    }

}

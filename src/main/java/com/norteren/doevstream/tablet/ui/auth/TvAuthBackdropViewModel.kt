package com.norteren.doevstream.tablet.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.ui.tour.TourStore
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the TV auth screen's rotating backdrop: fetches trending wide art
 * from TMDB on the active profile's language, then advances one slot every
 * 5 seconds — but freezes while [TourStore.windowOpen] is true.
 */
class TvAuthBackdropViewModel(
    private val tmdbService: TmdbService,
    private val activeProfileLanguage: ActiveProfileLanguage
) : ViewModel() {

    private val _backdropUrls = MutableStateFlow<List<String>>(emptyList())
    val backdropUrls: StateFlow<List<String>> = _backdropUrls.asStateFlow()

    private val _currentIndex = MutableStateFlow(0)
    val currentIndex: StateFlow<Int> = _currentIndex.asStateFlow()

    init {
        viewModelScope.launch {
            try {
                // The language is read once here, so a profile language change after init does not
                // refetch the backdrops.
                val response = tmdbService.getTrendingMovies(activeProfileLanguage.currentTmdbLanguage.value)
                val urls = response.results
                    .filter { !it.backdropPath.isNullOrBlank() }
                    .take(10)
                    .map { "https://image.tmdb.org/t/p/w1280${it.backdropPath}" }
                // An empty result leaves the list empty and never starts the rotation loop.
                if (urls.isEmpty()) return@launch
                _backdropUrls.value = urls
                while (true) {
                    delay(5000)
                    // With zero or one URL there is nothing to rotate; the loop keeps waiting
                    // rather than exiting.
                    if (_backdropUrls.value.size <= 1) continue
                    // While the tour window is open the index holds still, so the backdrop never
                    // changes under the tour.
                    if (TourStore.windowOpen.value) continue
                    // Wraps to 0 after the last slot, e.g. with 10 URLs index 9 advances to 0.
                    _currentIndex.value = (_currentIndex.value + 1) % _backdropUrls.value.size
                }
            } catch (_: Exception) {
                // On failure the backdrop list simply stays empty.
            }
        }
    }
}

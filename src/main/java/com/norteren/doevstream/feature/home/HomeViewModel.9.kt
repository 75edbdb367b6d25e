package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.ui.model.ContentItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Hilt supplies the three constructor dependencies, and instances live in viewModelScope. The
 * cache fields are internal, so other code in the same module can read and replace them directly.
 * They are not limited to this class.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val catalogRepository: CatalogRepository,
    private val tmdbRepository: TmdbRepository,
    private val dataStore: UserPreferencesDataStore,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    /**
     * The stored language is collected only while something subscribes. Collection stops 5 seconds
     * after the last subscriber leaves. The value reads "en" until the data store emits.
     */
    private val currentLanguage: StateFlow<String> = dataStore.getLanguage()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "en")

    /** Internal: Stores ALL content rows (no filtering). */
    internal val _allRows = MutableStateFlow<List<HomeContentRow>?>(null)

    /** Internal: Cache for Trending row. */
    internal val _cachedTrendingRow = MutableStateFlow<HomeContentRow?>(null)

    /** Internal: Cache for Trending TV row. */
    internal val _cachedTrendingTvRow = MutableStateFlow<HomeContentRow?>(null)

    /** Internal: Cache for Popular Series row. */
    internal val _cachedSeriesRow = MutableStateFlow<HomeContentRow?>(null)

    /** Internal: Cache for genre rows. */
    internal val _cachedGenreRows = MutableStateFlow<List<HomeContentRow>?>(null)

    // Trakt Upcoming cache
    internal val _upcomingMovies = MutableStateFlow<List<ContentItem>?>(null)
    /**
     * Like the other caches, this starts as null. That keeps "not loaded yet" apart from an empty
     * list.
     */
    internal val _upcomingShows  = MutableStateFlow<List<ContentItem>?>(null)
    // Trakt History cache
    internal val _allTraktHistory    = MutableStateFlow<List<ContentItem>?>(null)


}

/*
 * Holds the home screen's state. HomeUiState is one immutable snapshot, and HomeViewModel keeps it
 * in a private MutableStateFlow that it exposes read-only as uiState, next to a separate flag for
 * the continue-watching edit mode. The view model is marked as a singleton and receives the
 * application Context and many repositories and services through its injected constructor.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.feature.settings.TraktRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * The defaults describe the state before anything has loaded. isLoading is true, and sections
 * holds one placeholder HomeRow for each id in HomeRow.ORDER, in that order, with the id used as
 * its title and isLoading set to true.
 */
data class HomeUiState(
    val isLoading: Boolean = true,
    val sections: List<HomeRow> =
        HomeRow.ORDER.map { id ->
            HomeRow(id = id, title = id, isLoading = true)
        },
    val continueWatching: List<ContentItem> = emptyList(),
    val upcomingMovies: List<ContentItem> = emptyList(),
    val upcomingShows: List<ContentItem> = emptyList(),
    val newSeries: List<ContentItem> = emptyList(),
    val myList: List<ContentItem> = emptyList(),
    val error: String? = null,
)

@javax.inject.Singleton
class HomeViewModel
    @Inject
    constructor(
        @dagger.hilt.android.qualifiers.ApplicationContext private val appContext: android.content.Context,
        private val catalogRepository: CatalogRepository,
        private val tmdbService: TmdbService,
        private val metadataRepository: MetadataRepository,
        private val myListRepository: MyListRepository,
        private val appPreferences: AppPreferences,
        private val activeProfileManager: ActiveProfileManager,
        private val traktService: TraktService,
        private val traktRepository: TraktRepository,
        private val watchWrapperService: WatchWrapperService,
        private val webDavRepository: WebDavRepository,
        private val jmtService: com.norteren.doevstream.core.network.api.JmtService,
    ) : androidx.lifecycle.ViewModel() {
        // Both upcoming lists start empty. They are held apart from uiState, even though
        // HomeUiState has its own upcomingMovies and upcomingShows fields.
        private val _upcomingMovies = kotlinx.coroutines.flow.MutableStateFlow<List<ContentItem>>(emptyList())
        private val _upcomingShows = kotlinx.coroutines.flow.MutableStateFlow<List<ContentItem>>(emptyList())





        private val _uiState = MutableStateFlow(HomeUiState())
        val uiState: StateFlow<HomeUiState> = _uiState

        // Starts false. It is kept outside HomeUiState, so toggling it emits nothing on uiState.
        private val _isCwEditMode = MutableStateFlow(false)
        val isCwEditMode: StateFlow<Boolean> = _isCwEditMode
    }

/**
 * True when either the movies or the series selection is visible. Being private, this extension
 * can be used only within this file.
 */
private val com.norteren.doevstream.feature.home.CatalogTypeSelection.hasMore: Boolean
    get() = movies.visible || series.visible

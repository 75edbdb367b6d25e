/*
 * Holds home screen state as StateFlows exposed to the UI. The hero carousel index drives the
 * derived overview text and hero item. The view model also tracks the focus zone and a pending
 * view-all request that the UI clears after handling it. Trakt items pass through the sync
 * repository, and each id change is migrated into continue-watching storage. Trakt show progress
 * becomes continue-watching items from the highest aired season, with unwatched entries preferred.
 */
package com.norteren.doevstream.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.network.model.TraktShowProgressResponse
import com.norteren.doevstream.core.supabase.CwExclusionRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val catalogRepository: CatalogRepository,
    private val continueWatchingRepository: ContinueWatchingRepository,
    private val traktSyncRepository: TraktSyncRepository,
    private val appPreferences: AppPreferences,
    private val cwExclusionRepo: CwExclusionRepository,
) : ViewModel() {

    data class ContinueWatchingItem(

        val isResumePending: Boolean = false,
        /**
         * User-chosen poster variant for the overflow card, persisted per item.
         * PosterIndex(0..4) = Nth poster; TextOnBlack = poster-only wordmark treatment.
         */
        val posterMode: com.norteren.doevstream.feature.home.PosterMode? = null,
    )

    data class ViewAllRequest(val query: CatalogQuery)

    private val _state = MutableStateFlow(HomeUiState())

    private val _allRows = MutableStateFlow<List<HomeContentRow>>(emptyList())

    private val _cwItems = MutableStateFlow<List<ContinueWatchingItem>>(emptyList())

    private val _excludedShowIds = MutableStateFlow<Set<String>>(emptySet())

    /** Entries per excluded show id; an entry is dropped when its show is restored to continue watching. */
    private val excludedAtByShow = mutableMapOf<String, String>()

    /** Hero index followed by the overview text and the current hero item. */
    private val _currentHeroIndex = MutableStateFlow(0)

    /**
     * Recomputed whenever the index emits, reading heroItems from the state value at that moment.
     * An out-of-range index or a null overview gives "". The upstream stays active for 5 seconds
     * after the last subscriber leaves.
     */
    val currentOverviewText: StateFlow<String> = _currentHeroIndex
        .map { idx -> _state.value.heroItems.getOrNull(idx)?.overviewText ?: "" }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), "")

    /**
     * Recomputes when either the state or the index changes. An index outside the hero list gives
     * null; for example, index 3 with three hero items is null.
     */
    val currentHeroItem: StateFlow<ContentItem?> = combine(
        _state,
        _currentHeroIndex,
    ) { s, idx -> if (idx in s.heroItems.indices) s.heroItems[idx] else null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Focus zone of the home screen, settable from outside the UI composable. */
    enum class FocusZone { HERO, NAV, ROW }

    private val _focusZone = MutableStateFlow(FocusZone.HERO)
    val focusZone: StateFlow<FocusZone> = _focusZone.asStateFlow()
    fun setFocusZone(zone: FocusZone) { _focusZone.value = zone }

    /**
     * StateFlow drops a value equal to its current one, and two requests for the same query are
     * equal data-class instances. The UI must therefore clear the request before the same query
     * can emit again.
     */
    private val _viewAllRequest = MutableStateFlow<ViewAllRequest?>(null)
    val viewAllRequest: StateFlow<ViewAllRequest?> = _viewAllRequest.asStateFlow()

    fun requestViewAll(query: CatalogQuery) { _viewAllRequest.value = ViewAllRequest(query) }
    fun clearViewAllRequest() { _viewAllRequest.value = null }

    /**
     * Tracks how many items have been fetched per row (row title → skip offset).
     * Advanced by loadMoreForRow, so append always uses the correct page.
     */
    private val rowSkipMap = mutableMapOf<String, Int>()






    /**
     * An empty list returns at once without calling the repository. The callback receives each old
     * and new id pair so the matching continue-watching entry can be moved to the new id.
     */
    fun handleTraktItems(items: List<TraktWatchedItem>): List<TraktWatchedItem> {
        if (items.isEmpty()) return emptyList()
        return traktSyncRepository.sanitizeItems(items) { oldId, newId ->
            continueWatchingRepository.migrateCwItem(oldId, newId)
        }
    }

    /**
     * Convert highest-season data to ordered CW items.
     */
    private fun TraktShowProgressResponse.toOrderedCwItems(
        traktShowId: Int?,
        isMovie: Boolean,
    ): List<ContinueWatchingItem> {
        // Movies produce no episode items from show progress.
        if (isMovie) return emptyList()

        // Drops seasons with no aired episodes and seasons whose number is null or 0. A null
        // seasons list yields no items.
        val validSeasons = seasons?.filter { it.aired > 0 && (it.number ?: 0) > 0 } ?: return emptyList()
        // For valid seasons numbered 1, 2 and 3, maxSeason is 3 and highestSeason is the first
        // entry numbered 3.
        val maxSeason = validSeasons.maxOfOrNull { it.number ?: 0 } ?: 0
        val highestSeason = validSeasons.firstOrNull { it.number == maxSeason } ?: return emptyList()

        val preferred = mapToItems(
            traktSeason = highestSeason,
            isMovie = false,
            traktShowId = traktShowId,
            includeWatched = false,
        )
        val all = mapToItems(
            traktSeason = highestSeason,
            isMovie = false,
            traktShowId = traktShowId,
            includeWatched = true,
        )
        // Both lists are built eagerly. Unwatched items win, and if every episode is watched, the
        // full list including watched items is returned.
        return preferred.ifEmpty { all }
    }



}

/*
 * Loads series for the shows screen by fetching the newest and popular lists in parallel, merging
 * them without duplicates and, for a kids profile, keeping only items the rating repository clears
 * for the profile's age band. Results, loading flag and error text go into one StateFlow that the
 * UI reads. Loading starts on construction and can be rerun through loadSeries. Each run sets
 * isLoading and clears the previous error before fetching.
 */
package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.util.AppStrings
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Shows screen.
 * Manages state for series/TV shows.
 */
class ShowsViewModel(
    private val appContext: Context,
    private val seriesRepository: SeriesRepository,
    private val appPreferences: AppPreferences,
    private val watchProfileRepository: WatchProfileRepository,
    private val contentRatingRepository: ContentRatingRepository
) : ViewModel() {

    private val _state = MutableStateFlow(ShowsUiState())
    val state: StateFlow<ShowsUiState> = _state

    /**
     * Emits the profile whose id matches the stored active id. While none matches, nothing is
     * emitted, so first() in activeKidsBand suspends until a matching profile appears.
     */
    private val activeProfile: Flow<RemoteWatchProfile> = combine(
        appPreferences.activeProfileId,
        watchProfileRepository.observeAll()
    ) { activeId, profiles -> profiles.find { it.id == activeId } }
        .filterNotNull()

    // Kids profiles map their age to a rating band; other profiles are not filtered.
    private suspend fun activeKidsBand(): KidsBand? {
        val profile = activeProfile.first()
        // A non-kids profile yields null, which makes filterForKidsIfNeeded return the list
        // unchanged.
        return if (profile.isKids) KidsBand.fromAge(profile.kidsAge) else null
    }

    /**
     * Rating checks run concurrently, one per remaining item, and awaitAll keeps input order, so
     * the merged order survives filtering. If any check throws, coroutineScope cancels the other
     * checks and the exception reaches the catch in loadSeries.
     */
    private suspend fun List<ContentItem>.filterForKidsIfNeeded(): List<ContentItem> {
        val kidsBand = activeKidsBand() ?: return this
        return coroutineScope {
            // Only items whose id starts with "tt" are checked; the others are dropped
            this@filterForKidsIfNeeded
                .filter { it.id.startsWith("tt") }
                .map { item ->
                    async {
                        val ok = contentRatingRepository.isKidSafe(item.id, kidsBand)
                        item to ok
                    }
                }
                .awaitAll()
                .filter { (_, ok) -> ok }
                .map { (item, _) -> item }
        }
    }

    /**
     * The first load begins as soon as the ViewModel is created, so the screen does not need to
     * trigger it.
     */
    init {
        loadSeries()
    }

    fun loadSeries() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }

            try {
                coroutineScope {
                    // Load top and newest series in parallel
                    val top = async { seriesRepository.getPopularSeries() }
                    val new = async { seriesRepository.getNewSeries() }

                    val topResult = top.await()
                    val newResult = new.await()
                    SafeLog.d("ShowsViewModel", "series/top: ${topResult.size}, series/new: ${newResult.size}")
                    // Newest series come first, and distinctBy keeps the first occurrence. For
                    // example, new [A, B] and top [B, C] give [A, B, C].
                    val allSeries = (newResult + topResult).distinctBy { it.id }
                        .filterForKidsIfNeeded()

                    // The hero is the first item after kids filtering and is also kept in items.
                    val heroSeries = allSeries.firstOrNull()

                    // An empty result is reported through the empty-list message, while items is
                    // still set to the empty list.
                    _state.update { current ->
                        current.copy(
                            heroItem = heroSeries,
                            items = allSeries,
                            isLoading = false,
                            error = if (allSeries.isEmpty()) AppStrings.get(appContext, com.norteren.doevstream.core.ui.R.string.shows_empty) else null
                        )
                    }
                }
            } catch (e: Exception) {
                SafeLog.e("ShowsViewModel", "loadSeries failed: ${e.message}")
                // Any failure in either fetch or in filtering ends here. Items and heroItem keep
                // their values from the last successful load.
                _state.update {
                    it.copy(
                        isLoading = false,
                        error = AppStrings.get(appContext, com.norteren.doevstream.core.ui.R.string.shows_error)
                    )
                }
            }
        }
    }
}

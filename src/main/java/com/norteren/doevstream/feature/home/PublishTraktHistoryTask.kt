/*
 * Passes _allTraktHistory to publishKidsFiltered, with filterKidSafeByRating as the filter and a
 * callback that stores results in _traktHistory.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.CoroutineScope

/**
 * Publishes the kids-filtered trakt-history rows.
 */
internal class PublishTraktHistoryTask(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.publishKidsFiltered(
            viewModel._allTraktHistory,
            { viewModel.publishTraktHistory(it) }
        ) { raw, band -> viewModel.filterKidSafeByRating(raw, band) }
    }

    companion object {
        /**
         * Private, so it can be reached only from this class and its companion.
         */
        private fun HomeViewModel.publishTraktHistory(new: List<ContentItem>) {
            _traktHistory.value = new
        }
    }
}

/*
 * Passes _allContinueWatching to publishKidsFiltered, with filterKidSafeByRating as the filter and
 * a callback that stores results in _continueWatching.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.CoroutineScope

/**
 * Publishes the kids-filtered continue-watching rows.
 */
internal class PublishContinueWatchingTask(private val viewModel: HomeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.publishKidsFiltered(
            viewModel._allContinueWatching,
            { viewModel.publishContinueWatching(it) }
        ) { raw, band -> viewModel.filterKidSafeByRating(raw, band) }
    }

    companion object {
        /**
         * Internal, unlike its Trakt counterpart, so module code outside this class can call it.
         */
        internal fun HomeViewModel.publishContinueWatching(new: List<ContentItem>) {
            _continueWatching.value = new
        }
    }
}

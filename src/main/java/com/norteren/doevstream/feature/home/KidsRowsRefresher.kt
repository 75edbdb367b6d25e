/*
 * Loads kids rows for a band and records each value in a shared ref, so that a changed value can
 * force a network refresh.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import kotlin.jvm.internal.Ref

internal class KidsRowsRefresher(
    private val lastRefresh: Ref.IntRef,
    private val viewModel: HomeViewModel
) {

    suspend fun refresh(entry: Pair<KidsBand?, Int>) {
        val (band, value) = entry
        val previous = lastRefresh.element
        // Only a change after the first recorded value forces a refresh
        val refreshNetwork = previous >= 0 && value != previous
        lastRefresh.element = value
        val viewModel = viewModel
        // A null band loads nothing and empties the kids rows.
        band?.let { viewModel.loadKidsRows(it, refreshNetwork) } ?: run {
            viewModel._kidsRows.value = emptyList()
        }
    }
}

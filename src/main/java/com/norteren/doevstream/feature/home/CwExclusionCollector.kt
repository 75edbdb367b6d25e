/*
 * Loads CW exclusions for each emitted (active, profileId) pair and publishes them into
 * HomeViewModel state: the excluded show ids, plus the exclusion time for each show. An inactive
 * pair or a null profile empties the id set instead.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.RemoteCwExcluded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class CwExclusionCollector(
    private val scope: CoroutineScope,
    private val viewModel: HomeViewModel
) : FlowCollector<Pair<Boolean, String?>> {
    override suspend fun emit(value: Pair<Boolean, String?>) {
        val (active, p) = value
        // Only the id set is emptied here; excludedAtByShow keeps its entries until the next
        // successful load.
        if (!active || p == null) {
            viewModel._excludedShowIds.value = emptySet()
            return
        }
        // Failures are swallowed; the previous exclusions stay in place.
        runCatching {
            val items: List<RemoteCwExcluded> = viewModel.cwExclusionRepo.listForProfile(p)
            // The map is cleared only after listForProfile succeeds, so shows no longer returned
            // lose their times. Items with a null excludedAt still count as excluded but get no
            // entry.
            viewModel.excludedAtByShow.clear()
            items.forEach { it.excludedAt?.let { at -> viewModel.excludedAtByShow[it.contentId] = at } }
            viewModel._excludedShowIds.value = items.map { it.contentId }.toSet()
            SafeLog.d("HomeViewModel", "CW exclusions loaded: ${items.size} show(s): ${items.map { it.contentId to it.excludedAt }}")
        }
    }
}

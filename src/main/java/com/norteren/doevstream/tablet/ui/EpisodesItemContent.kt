/*
 * Renders one season chip in the episodes panel: the item at the index must be an Int season
 * number.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.LazyItemContent

internal class EpisodesItemContent(
    private val items: List<Any>,
    private val panel: TvDetailViewModel.PanelContent.EpisodesPanel,
    private val seasonProgress: Map<Int, TvDetailViewModel.SeasonProgress>,
    private val onSeasonSelect: (Int) -> Unit,
    private val onSeasonMarkToggle: (Int) -> Unit
) : LazyItemContent {
    @Composable
    override fun LazyItemScope.invoke(index: Int) {
        val season = items[index] as Int
        // The chip is marked selected when the season equals panel.selectedSeason, and it gets
        // that season's progress, or null when the map has no entry; select and mark-toggle both
        // pass the season number.
        SeasonChip(
            season, season == panel.selectedSeason,
            seasonProgress[season],
            { onSeasonSelect(season) },
            { onSeasonMarkToggle(season) }
        )
    }
}

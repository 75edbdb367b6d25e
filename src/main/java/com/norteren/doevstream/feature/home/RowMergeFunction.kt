package com.norteren.doevstream.feature.home

/**
 * Merges the overlay rows in front of the regular rows.
 */
internal class RowMergeFunction : suspend (List<HomeContentRow>, List<HomeContentRow>) -> List<HomeContentRow> {
    /**
     * Overlay rows come first; duplicates across the two lists are kept, not merged.
     */
    override suspend fun invoke(rows: List<HomeContentRow>, overlay: List<HomeContentRow>): List<HomeContentRow> = overlay + rows
}

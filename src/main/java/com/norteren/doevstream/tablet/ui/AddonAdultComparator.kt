package com.norteren.doevstream.tablet.ui

/**
 * Order addons so adult-flagged entries come first; entries with the same
 * flag keep their existing order.
 */
internal class AddonAdultComparator : Comparator<TvDetailViewModel.AddonChip> {
    /**
     * Arguments are swapped so true sorts before false, putting adult entries first.
     */
    override fun compare(a: TvDetailViewModel.AddonChip, b: TvDetailViewModel.AddonChip): Int =
        compareValues(b.isAdult, a.isAdult)
}

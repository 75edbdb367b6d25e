package com.norteren.doevstream.feature.player

import java.util.Comparator

/**
 * Orders [TrackEntry] items by [TrackEntry.sortKey], highest first.
 */
class DescendingComparator : Comparator<TrackEntry> {
    override fun compare(o1: TrackEntry, o2: TrackEntry): Int {
        // Arguments are swapped relative to ascending order, so larger sortKey values sort first.
        return compareValues(o2.sortKey, o1.sortKey)
    }
}

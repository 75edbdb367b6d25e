/*
 * Sorts content items newest lastWatched first; a null lastWatched counts as 0 and sorts after
 * positive times.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem
import java.util.Comparator

class ContinueWatchingComparator : Comparator<ContentItem> {
    override fun compare(o1: ContentItem, o2: ContentItem) = (o2.lastWatched ?: 0L).compareTo(o1.lastWatched ?: 0L)
}

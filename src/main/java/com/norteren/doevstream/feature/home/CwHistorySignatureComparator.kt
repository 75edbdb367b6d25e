/*
 * Orders watch history entries by lastWatched descending, so the most recently watched entry comes
 * first.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import java.util.Comparator

class CwHistorySignatureComparator : Comparator<WatchHistoryEntity> {
    override fun compare(o1: WatchHistoryEntity, o2: WatchHistoryEntity) = o2.lastWatched.compareTo(o1.lastWatched)
}

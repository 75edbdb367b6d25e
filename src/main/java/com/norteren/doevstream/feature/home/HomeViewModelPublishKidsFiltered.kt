package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.feature.home.HomeViewModel.KidsFilter
import kotlin.jvm.internal.Ref

/**
 * Re-publishes Kids rows after a filter change or base row emission.
 * - No filter: empty rows.
 * - Not Kids: normal rows.
 * - Kids, changed [KidsFilter]: empty rows first so the UI can show a clean spinner.
 */
internal suspend fun HomeViewModel.publishKidsFiltered(
    pr: Pair<List<HomeContentRow>, KidsFilter?>,
    publish: (List<HomeContentRow>) -> Unit,
    publishedFor: Ref.ObjectRef<KidsFilter?>,
    filterRows: suspend (List<HomeContentRow>, KidsBand) -> List<HomeContentRow>
) {
    val (rows, kf) = pr
    val empty = emptyList<HomeContentRow>()
    when {
        kf == null -> {
            publish(empty)
            publishedFor.element = null
        }
        !kf.isKids -> {
            publish(rows)
            publishedFor.element = kf
        }
        else -> {
            val prevKf = publishedFor.element
            // The empty list goes out only when the filter differs from the last one published, so
            // a new base emission under the same filter updates in place without a blank.
            if (prevKf != kf) {
                publish(empty)
            }
            val filtered = filterRows(rows, kf.band)
            publish(filtered)
            // The filter is recorded only after the filtered rows are published, so the next call
            // compares against what is actually on screen.
            publishedFor.element = kf
        }
    }
}

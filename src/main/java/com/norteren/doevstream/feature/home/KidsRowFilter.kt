/*
 * Applies a kids rating band to every home row and logs, per row title, kept versus original item
 * counts.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog

internal class KidsRowFilter(private val viewModel: HomeViewModel) {

suspend fun invoke(rows: List<HomeContentRow>,
    band: KidsBand
): List<HomeContentRow> {
        // Builds one output row per input row, in the same order, so zipping rows with filtered
        // later pairs each raw row with its own filtered copy; a row whose items all fail stays in
        // the list with no items.
        val filtered = ArrayList<HomeContentRow>(rows.size)
        for (row in rows) {
            filtered += row.copy(
                items = viewModel.filterKidSafeByRating(row.items, band)
            )
        }
        // Logs, per row, how many items survived the rating filter
        SafeLog.d(
            "HomeViewModel",
            "kids filter band=${band.name}: " +
                rows.zip(filtered).joinToString { (raw, kept) ->
                    "${raw.title}=${kept.items.size}/${raw.items.size}"
                }
        )
        return filtered
    }
}

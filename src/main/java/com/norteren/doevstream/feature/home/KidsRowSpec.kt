/*
 * Lists the kids rows of the home screen as fixed specs and turns their loaded items into rows
 * that never page. Each row's cache key joins the filter version, the age band's name and the
 * lowercased title with spaces turned into underscores. For example, "Kids Shows" ends in
 * "_kids_shows", so each band and filter version keeps its own entries. KidsRowsCombiner puts the
 * kids rows ahead of the rest.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * One kids row of the home screen: its title, content type ("movie" or "series") and the TMDB
 * genre ids asked from Discover (a pipe between ids means any of them; null means no genre
 * filter).
 */
data class KidsRowSpec(
    val title: String,
    val type: String,
    val genres: String?,
) {
    /**
     * canLoadMore is fixed at false, so a kids row never requests another page.
     */
    fun toRow(items: List<ContentItem>): HomeContentRow =
        HomeContentRow(title = title, items = items, type = type, canLoadMore = false)
}

/** The kids rows, in the order they are shown. */
val KIDS_ROW_SPECS = listOf(
    KidsRowSpec("Kids Movies", "movie", null),
    KidsRowSpec("Family Movies", "movie", "10751"),
    KidsRowSpec("Kids Shows", "series", "10762"),
    KidsRowSpec("Cartoons", "series", "16"),
)

/** Cache key of a kids row; each age band keeps its own copy, versioned by the kids filter. */
fun kidsRowCacheKey(spec: KidsRowSpec, band: KidsBand): String =
    "home_kids_v${KIDS_FILTER_VERSION}_${band.name}_${spec.title.lowercase().replace(" ", "_")}"

/** Kids rows come first, followed by all other rows (which the kids filter then narrows). */
internal class KidsRowsCombiner :
    suspend (List<HomeContentRow>, List<HomeContentRow>) -> List<HomeContentRow> {
    /**
     * A plain concatenation: kids rows keep their order ahead of all other rows, and nothing is
     * removed or merged.
     */
    override suspend fun invoke(kidsRows: List<HomeContentRow>, allRows: List<HomeContentRow>): List<HomeContentRow> =
        kidsRows + allRows
}

package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.TmdbVideo

/**
 * Order TMDB trailers so `official = true` entries float above
 * non-official ones. Within each band TMDB's own ordering is preserved.
 */
internal class TrailerOfficialComparator : Comparator<TmdbVideo> {
    /**
     * Swapped operands give descending order: official (1) before non-official (0).
     */
    override fun compare(
        a: TmdbVideo,
        b: TmdbVideo,
    ): Int = compareValues(if (b.official) 1 else 0, if (a.official) 1 else 0)
}

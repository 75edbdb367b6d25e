/*
 * Pairs the filter's band with the value, which passes through unchanged; the band is null unless
 * the filter is kids.
 */
package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand

internal class KidsFilterBandMapper {

    fun map(filter: HomeViewModel.KidsFilter?, value: Int): Pair<KidsBand?, Int> {
        return Pair(filter?.takeIf(HomeViewModel.KidsFilter::isKids)?.band, value)
    }
}

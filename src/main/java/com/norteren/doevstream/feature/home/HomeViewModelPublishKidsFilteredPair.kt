package com.norteren.doevstream.feature.home

import com.norteren.doevstream.feature.home.HomeViewModel.KidsFilter

/**
 * Pairs the current [rows] with the current [KidsFilter].
 */
private fun HomeViewModel.combineKidsFilter(rows: List<HomeContentRow>, kf: KidsFilter?): Pair<List<HomeContentRow>, KidsFilter?> =
    rows to kf

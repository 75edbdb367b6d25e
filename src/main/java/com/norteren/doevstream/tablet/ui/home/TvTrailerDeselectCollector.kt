package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel
import unnamed.ak1
import unnamed.g12

internal class TvTrailerDeselectCollector<T>(private val phoneTrailerVm: PhoneTrailerSelectionViewModel) : g12<ak1> {
    /**
     * Every emitted value, whatever it holds, clears the trailer selection.
     */
    override suspend fun emit(p1: ak1) {
        phoneTrailerVm.deselect()
    }
}

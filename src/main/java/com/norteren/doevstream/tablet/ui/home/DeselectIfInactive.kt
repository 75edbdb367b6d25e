package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel
import unnamed.f35
import unnamed.l35
import unnamed.vu
import unnamed.zl6

private suspend fun deselectIfInactive(
    scope: vu,
    phoneTrailerVm: PhoneTrailerSelectionViewModel,
) {
    // Aguarda o toque e a soltura; se a soltura não foi consumida,
    // desmarca o trailer.
    zl6.b(scope)
    val change: l35? = zl6.i(scope, f35.Main)
    // A null change or a consumed release leaves the selection as it is. Only an unconsumed
    // release deselects.
    if (change != null && !change.c()) {
        phoneTrailerVm.deselect()
    }
}

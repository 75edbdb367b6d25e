package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import unnamed.x83
import unnamed.z30

object TvKidsPinGateKeyFilter {

    /**
     * This is the negation of x83.a's result for the mapped key code.
     */
    internal fun isNotBackKey(event: KeyEvent): Boolean =
        !x83.a(z30.c(event.keyCode), x83.a)
}

package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.ui.input.key.Key

object TvKidsPinGateKeyFilter {

    /**
     * This is the negation of the Back-key test for the mapped key code.
     */
    internal fun isNotBackKey(event: KeyEvent): Boolean =
        Key(event.keyCode) != Key.Back
}

/*
 * Effect result that marks the tour window as closed in TourStore when it is disposed.
 */
package com.norteren.doevstream.core.ui.tour

import androidx.compose.runtime.DisposableEffectResult

private class TourDialogOnDispose : DisposableEffectResult {
    override fun dispose() = TourStore.setWindowOpen(false)
}

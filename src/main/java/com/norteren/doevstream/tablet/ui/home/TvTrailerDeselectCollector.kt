/*
 * Collects drag-start interactions and clears the trailer selection in the view model each time a
 * drag begins.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.feature.home.PhoneTrailerSelectionViewModel
import androidx.compose.foundation.interaction.DragInteraction
import kotlinx.coroutines.flow.FlowCollector

internal class TvTrailerDeselectCollector<T>(private val phoneTrailerVm: PhoneTrailerSelectionViewModel) : FlowCollector<DragInteraction.Start> {
    override suspend fun emit(p1: DragInteraction.Start) {
        phoneTrailerVm.deselect()
    }
}

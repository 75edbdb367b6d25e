/*
 * Holds everything one section jump needs, so it can be handed around as a no-argument callback.
 * When called, it forwards the scope, list state, heading positions, heading requesters and
 * section index i to tvLegalJumpTo.
 */
package com.norteren.doevstream.feature.settings.legal

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class TvSectionJump(
    private val scope: CoroutineScope,
    private val docState: LazyListState,
    private val headingIndex: List<Int>,
    private val headingFR: List<FocusRequester>,
    private val i: Int,
) : () -> Unit {
    override fun invoke() {
        tvLegalJumpTo(scope, docState, headingIndex, headingFR, i)
    }
}

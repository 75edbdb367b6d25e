/*
 * Builds the TV lazy-list item for one section by composing a TvFocusRow from three pieces. The
 * row's modifier registers contentsFR[index] and applies TvHeadingFocusRequest for the same index.
 * It also receives a TvSectionJump callback and the heading text content. contentsFR and headingFR
 * need an entry for every section index, and headingIndex is passed on to the jump.
 */
package com.norteren.doevstream.feature.settings.legal

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import kotlinx.coroutines.CoroutineScope

private class TvLegalItemContent(
    private val items: List<LegalSection>,
    private val contentsFR: List<FocusRequester>,
    private val headingFR: List<FocusRequester>,
    private val scope: CoroutineScope,
    private val docState: LazyListState,
    private val headingIndex: List<Int>,
) : (LazyItemScope, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val section = items[index]
        TvFocusRow(
            Modifier
                .focusRequester(contentsFR[index])
                .focusProperties(TvHeadingFocusRequest(headingFR, index)),
            TvSectionJump(scope, docState, headingIndex, headingFR, index),
            TvSectionHeadingContent(section),
        )
    }
}

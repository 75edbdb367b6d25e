/*
 * Supplies the focusProperties block for TV row i, giving d the heading requester at that same
 * index.
 */
package com.norteren.doevstream.feature.settings.legal

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

private class TvHeadingFocusRequest(
    private val headingFR: List<FocusRequester>,
    private val i: Int,
) : FocusProperties.() -> Unit {
    override fun invoke(properties: FocusProperties) {
        properties.d(headingFR[i])
    }
}

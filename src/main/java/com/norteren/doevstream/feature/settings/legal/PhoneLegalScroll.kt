/*
 * Scrolls by passing section index i plus two to f, so section 0 gives 2.
 */
package com.norteren.doevstream.feature.settings.legal

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToSectionItem(listState: LazyListState, i: Int) {
                                    listState.f(i + 2)
                                }

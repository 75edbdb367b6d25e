/*
 * Holds one list-item lambda for the shows screen that captures no state, created once. It ignores
 * the index and draws a ShimmerRow with 12 dp vertical padding for each item.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.components.ShimmerRow

internal object ComposableSingletonsShowsScreenKt {
  internal val `lambda$-88193511`: @Composable LazyItemScope.(Int) -> Unit = @Composable() {
    ShimmerRow(modifier = Modifier.padding(vertical = 12.dp))
  }
}

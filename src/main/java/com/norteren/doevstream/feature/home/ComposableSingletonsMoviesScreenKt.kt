/*
 * Holds one list-item lambda for the movies screen that captures no state, built once. It ignores
 * the index and draws a ShimmerRow with 12 dp vertical padding for each item.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.components.ShimmerRow

internal object ComposableSingletonsMoviesScreenKt {
  internal val `lambda$2121489443`: @Composable LazyItemScope.(Int) -> Unit = @Composable() {
    ShimmerRow(modifier = Modifier.padding(vertical = 12.dp))
  }
}

/*
 * Holds one grid-item lambda for the genre screen that captures no state. It ignores the item
 * index, so every placeholder cell draws the same full-width ShimmerCard.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norteren.doevstream.core.ui.components.ShimmerCard

internal object ComposableSingletonsGenreScreenKt {
  internal val `lambda$-927496179`: @Composable LazyGridItemScope.(Int) -> Unit = @Composable() {
    ShimmerCard(modifier = Modifier.fillMaxWidth())
  }
}

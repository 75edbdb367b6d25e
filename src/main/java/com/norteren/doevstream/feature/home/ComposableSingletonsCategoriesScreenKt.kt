/*
 * Holds composable lambdas for the categories screen that capture no state. Each one is built once
 * as a field, so callers reuse the same instance. There are two: a back-arrow icon and a grid
 * placeholder cell.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.components.ShimmerCard

internal object ComposableSingletonsCategoriesScreenKt {
  internal val `lambda$-576615590`: @Composable () -> Unit = @Composable() {
    // Color.Unspecified as the tint draws the vector in its own colors rather than tinting it. The
    // auto-mirrored arrow flips in right-to-left layouts.
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back), modifier = Modifier.size(28.dp), tint = Color.Unspecified)
  }

  /**
   * The Int item index is ignored, so every placeholder cell is the same full-width ShimmerCard.
   */
  internal val `lambda$2129997840`: @Composable LazyGridItemScope.(Int) -> Unit = @Composable() {
    ShimmerCard(modifier = Modifier.fillMaxWidth())
  }
}

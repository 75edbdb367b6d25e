/*
 * Holds composable lambdas for the see-all screen that capture no state, each created once. There
 * is a back-arrow icon, an indexed grid placeholder and a loading-spinner cell.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.components.ShimmerCard
import com.norteren.doevstream.core.ui.theme.DoevBrandRed as doevBrandRed

internal object ComposableSingletonsSeeAllScreenKt {
  internal val `lambda$1904714545`: @Composable () -> Unit = @Composable() {
    // This arrow is 24 dp, where the categories screen uses 28 dp. Color.Unspecified keeps the
    // vector's own colors.
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back), modifier = Modifier.size(24.dp), tint = Color.Unspecified)
  }

  /**
   * The index is ignored, so every placeholder cell is the same full-width ShimmerCard.
   */
  internal val `lambda$-1814047204`: @Composable LazyGridItemScope.(Int) -> Unit = @Composable() {
    ShimmerCard(modifier = Modifier.fillMaxWidth())
  }

  /**
   * This lambda has no index parameter, so it fits a single grid item rather than an indexed items
   * block.
   */
  internal val `lambda$-32137881`: @Composable LazyGridItemScope.() -> Unit = @Composable() {
    // The Box fills the cell's width and adds 16 dp above and below, which centres the 28 dp
    // spinner horizontally.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
      CircularProgressIndicator(modifier = Modifier.size(28.dp), color = doevBrandRed)
    }
  }
}

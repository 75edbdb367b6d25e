/*
 * Holds composable lambdas for the home screen that capture no state, each stored once as a field.
 * There is a list placeholder row, plus text labels for cw_remove_title, common_remove and
 * common_cancel.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.components.ShimmerRow

internal object ComposableSingletonsHomeScreenKt {
  /**
   * The Int index is unused, so each placeholder row is identical, with 12 dp of padding above and
   * below.
   */
  internal val `lambda$-372974336`: @Composable LazyItemScope.(Int) -> Unit = @Composable() {
    ShimmerRow(modifier = Modifier.padding(vertical = 12.dp))
  }

  internal val `lambda$1630281979`: @Composable () -> Unit = @Composable() {
    Text(text = stringResource(R.string.cw_remove_title))
  }

  /**
   * The RowScope receiver matches the content slot of a Material3 button, like the cancel label
   * below.
   */
  internal val `lambda$-1964729804`: @Composable RowScope.() -> Unit = @Composable() {
    Text(text = stringResource(R.string.common_remove))
  }

  internal val `lambda$200303030`: @Composable RowScope.() -> Unit = @Composable() {
    Text(text = stringResource(R.string.common_cancel))
  }
}

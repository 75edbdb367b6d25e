/*
 * Small private composables that each draw one fixed search-screen element: the placeholder text,
 * a clear icon, full-width shimmer loading cards and a 20 dp search icon. None of them take
 * parameters, so their look is set entirely by theme colors and constants.
 */
package com.norteren.doevstream.feature.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.components.ShimmerCard
import com.norteren.doevstream.core.ui.theme.DoevColors

@Composable
private fun drawSearchPlaceholder() {
    Text(stringResource(R.string.search_placeholder), color = DoevColors.TextSecondary, fontSize = 15.sp)
}

@Composable
private fun drawClearButton() {
    Icon(
        Icons.Filled.Clear,
        contentDescription = stringResource(com.norteren.doevstream.core.ui.R.string.common_clear),
        tint = DoevColors.TextSecondary
    )
}

@Composable
private fun drawShimmerPlaceholder() {
    // All three shimmer helpers draw the same full-width shimmer card and differ only by name.
    ShimmerCard(modifier = Modifier.fillMaxWidth())
}

@Composable
private fun drawShimmerRow() {
    ShimmerCard(modifier = Modifier.fillMaxWidth())
}

@Composable
private fun drawShimmerCard() {
    ShimmerCard(modifier = Modifier.fillMaxWidth())
}

@Composable
private fun drawSizedIcon() {
    // A null description marks the icon as decorative, so accessibility services skip it.
    Icon(Icons.Filled.Search, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
}

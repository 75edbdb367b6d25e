/*
 * Keeps two fixed pieces of composable UI for the detail screen as top-level lambdas, so each is
 * built once and reused, not created again on every recomposition.
 */
package com.norteren.doevstream.feature.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.R

/**
 * Fills a Row-scoped button with a black play icon next to bold black play text. The icon has no
 * content description because the text beside it already labels the button.
 */
internal val detailPlayButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.PlayArrow,
        contentDescription = null,
        tint = Color.Black,
    )
    Text(
        stringResource(R.string.common_play),
        color = Color.Black,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * A white 24dp back arrow that flips automatically in right-to-left layouts. It carries the back
 * description itself because nothing else labels it.
 */
internal val detailBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.common_back),
        modifier = Modifier.size(24.dp),
        tint = Color.White,
    )
}

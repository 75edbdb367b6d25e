/*
 * Holds the trailer screen's back icon as a single top-level composable lambda, created once and
 * reused across recompositions.
 */
package com.norteren.doevstream.feature.detail

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.R

/**
 * At 28dp, this arrow is larger than the 24dp back icons on the detail screens, and it also
 * mirrors in right-to-left layouts.
 */
internal val trailerBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.common_back),
        modifier = Modifier.size(28.dp),
        tint = Color.White,
    )
}

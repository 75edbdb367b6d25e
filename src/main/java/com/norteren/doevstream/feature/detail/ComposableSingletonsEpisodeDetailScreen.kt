/*
 * Holds three fixed composable lambdas for the episode detail screen: two back arrows and the
 * content of a play button. Keeping them as top-level values means each is created once and reused
 * across recompositions.
 */
package com.norteren.doevstream.feature.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
 * A white 24dp auto-mirrored back arrow, built the same way as the detail screen's back icon.
 */
internal val episodeDetailBackIcon: @Composable () -> Unit =
    {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.common_back),
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }

/**
 * Unlike the detail screen's play content, this puts a 4dp spacer between the icon and the text,
 * and the icon stays undescribed because the text labels the button.
 */
internal val episodePlayButtonContent: @Composable RowScope.() -> Unit =
    {
        Icon(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = null,
            tint = Color.Black,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            stringResource(R.string.common_play),
            color = Color.Black,
            fontWeight = FontWeight.Bold,
        )
    }

/**
 * Draws exactly the same arrow as episodeDetailBackIcon, so any change to one must be made to the
 * other to keep them matching.
 */
internal val episodeDetailAltBackIcon: @Composable () -> Unit =
    {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.common_back),
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }

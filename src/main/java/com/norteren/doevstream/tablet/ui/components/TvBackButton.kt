/*
 * Draws a round icon button: a half-transparent black disc of the given size with a white icon
 * centred at half that size. Clicks are wired through touchClickable, and the default description
 * comes from the core string resources.
 */
package com.norteren.doevstream.tablet.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.norteren.doevstream.core.ui.R
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Round icon tile (44dp by default) that calls [onClick] on touch.
 * Defaults to the ArrowBack icon, drawn at half the tile's size.
 */
@Composable
fun TvBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    contentDescription: String = stringResource(R.string.common_back),
    size: Dp = 44.dp,
) {
    // The order matters: size comes before clip, and clip before background, so the 50% black fill
    // is cut to the circle rather than drawn as a square.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.5f))
            .touchClickable(onClick),
    ) {
        // The icon scales with the same size, so the default 44dp tile gets a 22dp icon.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(size * 0.5f),
            tint = Color.White,
        )
    }
}

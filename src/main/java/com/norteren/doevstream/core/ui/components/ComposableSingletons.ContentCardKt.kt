package com.norteren.doevstream.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.norteren.doevstream.core.ui.theme.BackgroundCard

/**
 * Shown in place of a card image that failed to load: a plain card background.
 */
internal val drawCardBackground: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(modifier = Modifier.fillMaxSize().background(BackgroundCard))
}

/**
 * Shown while a card image is loading: a shimmer placeholder.
 */
internal val drawCardShimmer: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    val shimmer = shimmerBrush()
    Box(modifier = Modifier.fillMaxSize().background(shimmer))
}

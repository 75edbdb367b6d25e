/*
 * Pairs a TvScreen destination with the icon and text label its rail entry shows.
 */
package com.norteren.doevstream.tablet.ui.components

import androidx.compose.ui.graphics.vector.ImageVector
import com.norteren.doevstream.tablet.navigation.TvScreen

internal data class TvNavItem(
    val screen: TvScreen,
    val icon: ImageVector,
    val label: String,
)

package com.norteren.doevstream.tablet.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * icon holds an ImageVector, not an image resource.
 */
data class PanelItem(val id: String, val label: String, val sublabel: String? = null, val icon: ImageVector)

package com.norteren.doevstream.tablet.ui

import unnamed.ImageVector

/**
 * Optional fields default to null, so entries without progress or tour key omit them.
 */
private data class MenuEntry(
    val label: String,
    val icon: ImageVector,
    val onClick: () -> Unit,
    val resumeProgress: Float? = null,
    val tourKey: String? = null,
)

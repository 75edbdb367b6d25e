package com.norteren.doevstream.feature.detail

/**
 * Starts with isExtracting true so the screen shows a loading state before the first candidate is
 * tried.
 */
data class TrailerUiState(
    val videoUrl: String? = null,   // video stream URL (null = not yet resolved)
    val audioUrl: String? = null,   // audio stream URL (null = not yet resolved)
    val currentYtId: String? = null,
    val isExtracting: Boolean = true,
    val failed: Boolean = false
)

package com.norteren.doevstream.feature.detail.trailer

/**
 * Result of extracting a YouTube video URL.
 */
sealed class ExtractResult {
    /** @param reason Short reason for the failure */
    data class Failure(val reason: String) : ExtractResult()
    /**
     * audioUrl is set only when the chosen video stream is video-only; null otherwise or when no
     * audio stream exists.
     */
    data class Success(val videoUrl: String, val audioUrl: String?) : ExtractResult()
}

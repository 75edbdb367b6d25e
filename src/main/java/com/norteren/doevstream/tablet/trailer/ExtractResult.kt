/*
 * Models the outcome of resolving a trailer: stream URLs with optional audio, or a failure reason.
 */
package com.norteren.doevstream.tablet.trailer

sealed class ExtractResult {
    data class Success(
        val videoUrl: String,
        val audioUrl: String?,
        val resolution: String = "",
        val format: String = ""
    ) : ExtractResult()

    data class Failure(val reason: String) : ExtractResult()
}

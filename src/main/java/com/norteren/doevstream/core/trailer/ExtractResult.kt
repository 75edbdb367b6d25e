/*
 * Holds the outcome of a trailer lookup: stream URLs, or a failure reason.
 */
package com.norteren.doevstream.core.trailer

sealed class ExtractResult {
    data class Success(val videoUrl: String, val audioUrl: String?) : ExtractResult()
    data class Failure(val reason: String) : ExtractResult()
}

package com.norteren.doevstream.feature.settings

private const val TRAKT_CALL_SPACING_MS = 350L
private const val TRAKT_WRITE_SPACING_MS = 1100L

/**
 * Only a TraktApiException with code 401 counts; other errors return false.
 */
private fun Throwable.isTraktAuthFailure(): Boolean =
    (this as? TraktApiException)?.code == 401

/**
 * Two-letter codes; a language outside this set is unsupported.
 */
private val SUPPORTED_APP_LANGUAGES = setOf(
    "en", "ar", "de", "es", "fr", "hi", "it", "ja", "ko", "nl", "pl", "pt", "ru", "tr", "zh",
)

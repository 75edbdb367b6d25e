/*
 * Holds the base URL for legal documents and the set of language codes they exist in; legalBaseUrl
 * just returns the constant base URL.
 */
@file:JvmName("LegalDocumentKt")

package com.norteren.doevstream.feature.settings.legal

internal const val LEGAL_BASE_URL: String = "https://site.example"

private const val LEGAL_PREVIEW_BASE_URL: String = "https://preview.site.example"

// Languages the legal documents are available in.
internal val LEGAL_LANGUAGES: Set<String> = setOf(
    "en", "ar", "de", "es", "fr", "hi", "it", "ja", "ko",
    "nl", "pl", "pt", "ru", "tr", "zh",
)

internal val legalBaseUrl: String
    get() = LEGAL_BASE_URL

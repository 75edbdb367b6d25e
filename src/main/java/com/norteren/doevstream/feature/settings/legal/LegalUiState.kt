/*
 * Holds translated and English legal documents, plus a flag for which one is shown.
 */
package com.norteren.doevstream.feature.settings.legal

data class LegalUiState(
    val translated: LegalDocument? = null, // document in the select_language (or EN)
    val english: LegalDocument? = null,
    val showEnglish: Boolean = false,
) {

    /**
     * If showEnglish is set but english is null, translated is shown instead.
     */
    val shown: LegalDocument? get() = if (showEnglish) english ?: translated else translated
}

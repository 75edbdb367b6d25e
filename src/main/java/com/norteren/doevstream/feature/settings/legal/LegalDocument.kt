package com.norteren.doevstream.feature.settings.legal

// Decoded legal document. The UI's "(provisional translation)" badge
// keys off `machineTranslated`.
data class LegalDocument(
    val doc: String,
    val lang: String,
    val title: String,
    val lastUpdated: String,
    val machineTranslated: Boolean,
    val notice: String,
    val sections: List<LegalSection>,
)

package com.norteren.doevstream.feature.settings.legal

// A piece of content inside a legal document section.
sealed interface LegalBlock {
    /**
     * The label may be null, in which case the paragraph has no label.
     */
    data class Paragraph(val text: String, val label: String?) : LegalBlock
    data class Bullets(val items: List<String>) : LegalBlock
}

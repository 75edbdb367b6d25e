/*
 * Document text as a sequence of plain runs and links to other legal documents.
 */
package com.norteren.doevstream.feature.settings.legal

sealed interface Part {
    data class Plain(val text: String) : Part
    data class Link(val text: String, val doc: LegalDocId) : Part
}

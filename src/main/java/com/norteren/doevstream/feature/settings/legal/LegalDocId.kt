package com.norteren.doevstream.feature.settings.legal

// Identifies a legal document; its string form is exposed via [key].
enum class LegalDocId(val key: String) {
    /**
     * The key strings are used in the view model key, so renaming them changes that key.
     */
    Terms("terms"),
    Privacy("privacy"),
}

/*
 * Asks the view model to load one legal document for the UI language.
 */
package com.norteren.doevstream.feature.settings.legal

private suspend fun loadLegalDocument(model: LegalViewModel, id: LegalDocId, uiLang: String) {
    model.load(id, uiLang)
}

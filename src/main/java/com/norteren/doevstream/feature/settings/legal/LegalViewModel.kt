/*
 * Drives a legal-document screen: load resolves the document language for the UI language, shows
 * the stored copy at once, then swaps in a refreshed copy if the repository returns one.
 * setShowEnglish fetches the English copy the same way, on demand. Both write into one state flow,
 * which load clears, cancelling both fetches, whenever the document or its language changes.
 */
package com.norteren.doevstream.feature.settings.legal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LegalViewModel(private val repo: LegalRepository) : ViewModel() {

    private val _state = MutableStateFlow(LegalUiState())
    val state = _state.asStateFlow()

    // Document and resolved document language last requested, to skip redundant reloads.
    private var loaded: Pair<LegalDocId, String>? = null

    // In-flight fetches for the current document, cancelled when another document is requested.
    private var loadJob: Job? = null
    private var englishJob: Job? = null

    fun load(doc: LegalDocId, uiLang: String) {
        val docLang = repo.documentLanguage(uiLang)
        // Compares the resolved document language, so UI languages that map to the same document
        // language don't trigger a reload.
        if (loaded == Pair(doc, docLang)) return
        loaded = Pair(doc, docLang)
        // Clearing state also drops any English copy, so the next setShowEnglish(true) fetches
        // English for the new document.
        _state.value = LegalUiState()
        loadJob?.cancel()
        englishJob?.cancel()
        loadJob = viewModelScope.launch {
            // If reading the stored copy throws or yields null, the coroutine ends and translated
            // stays null.
            val localized = runCatching { repo.local(doc, docLang) }.getOrNull() ?: return@launch
            _state.update { it.copy(translated = localized) }
            repo.refresh(doc, localized)?.let { fresh ->
                _state.update { it.copy(translated = fresh) }
            }
        }
    }

    fun setShowEnglish(show: Boolean, doc: LegalDocId) {
        _state.update { it.copy(showEnglish = show) }
        if (show && _state.value.english == null) {
            englishJob = viewModelScope.launch {
                val english = runCatching { repo.local(doc, "en") }.getOrNull() ?: return@launch
                _state.update { it.copy(english = english) }
                repo.refresh(doc, english)?.let { fresh ->
                    _state.update { it.copy(english = fresh) }
                }
            }
        }
    }
}

package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester

// Move o foco para o sink; se a requisição falhar, o foco fica onde está.
private fun focusSinkQuietly(sinkFR: FocusRequester) {
    // Exceptions are swallowed, so the caller gets no signal that the call failed.
    try {
        sinkFR.requestFocus()
    } catch (e: Exception) {
    }
}

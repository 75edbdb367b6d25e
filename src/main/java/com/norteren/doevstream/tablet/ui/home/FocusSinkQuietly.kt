package com.norteren.doevstream.tablet.ui.home

import unnamed.b42

// Move o foco para o sink; se a requisição falhar, o foco fica onde está.
private fun focusSinkQuietly(sinkFR: b42) {
    // Exceptions are swallowed, so the caller gets no signal that the call failed.
    try {
        b42.a(sinkFR)
    } catch (e: Exception) {
    }
}

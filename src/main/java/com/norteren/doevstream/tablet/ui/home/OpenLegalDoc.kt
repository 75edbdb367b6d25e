/*
 * Waits 100 ms, then focuses aboutFirstFR for LegalDocId.Terms and aboutSecondFR for every other
 * document, swallowing any exception from the request.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.ui.focus.FocusRequester
import com.norteren.doevstream.feature.settings.legal.LegalDocId
import kotlinx.coroutines.delay

suspend fun openLegalDoc(doc: LegalDocId, aboutFirstFR: FocusRequester, aboutSecondFR: FocusRequester) {
    delay(100)
    try { (if (doc == LegalDocId.Terms) aboutFirstFR else aboutSecondFR).requestFocus() } catch (e: Exception) {}
}

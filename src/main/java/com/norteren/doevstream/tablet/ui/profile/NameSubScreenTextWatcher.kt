/*
 * Copies an Android text field's contents into a Compose MutableState after each change, so
 * Compose code can observe what was typed.
 */
package com.norteren.doevstream.tablet.ui.profile

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

class NameSubScreenTextWatcher(
    private val currentText: MutableState<String>,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // A null Editable is stored as an empty string, so the state never holds null.
        currentText.value = s?.toString() ?: ""
    }
}

package com.norteren.doevstream.tablet.ui.components

import android.text.Editable
import android.text.TextWatcher

/**
 * Forwards the password field's text to [onValueChange] after each change; a missing
 * text is passed on as "".
 */
class PasswordTextWatcher(private val onValueChange: (String) -> Unit) : TextWatcher {
    /**
     * Only the final text matters, so the per-edit callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Called after every edit, including programmatic setText, so the caller sees each
        // intermediate value.
        onValueChange(s?.toString() ?: "")
    }
}

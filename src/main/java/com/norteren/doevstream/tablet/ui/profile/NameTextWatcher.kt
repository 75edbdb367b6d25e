/*
 * Mirrors a native text field's text into a Compose state after every edit; only the after-change
 * callback acts.
 */
package com.norteren.doevstream.tablet.ui.profile

import android.text.Editable
import android.text.TextWatcher
import androidx.compose.runtime.MutableState

internal class NameTextWatcher(
    private val name: MutableState<String>,
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is stored as an empty string, so the state never holds null.
        name.value = s?.toString() ?: ""
    }
}

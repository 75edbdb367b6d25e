/*
 * Builds TextWatchers that each copy an EditText's full text into one AuthViewModel setter, and
 * they act only after each edit completes.
 */
package com.norteren.doevstream.tablet.ui.auth

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatchers that mirror an EditText's text into the matching
 * [AuthViewModel] field, treating missing text as an empty string.
 */
fun emailTextWatcher(authViewModel: AuthViewModel): TextWatcher = object : TextWatcher {
    // This callback is empty, and so is onTextChanged. The start and count ranges are ignored
    // because the whole text is sent afterwards.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Passes the entire current text rather than the edited span, so every keystroke replaces
        // the view model's email value.
        authViewModel.onEmailChange(s?.toString().orEmpty())
    }
}

fun passwordTextWatcher(authViewModel: AuthViewModel): TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Follows the same pattern as email. A null Editable reaches onPasswordChange as an empty
        // string.
        authViewModel.onPasswordChange(s?.toString().orEmpty())
    }
}

fun confirmPasswordTextWatcher(authViewModel: AuthViewModel): TextWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        authViewModel.onConfirmPasswordChange(s?.toString().orEmpty())
    }
}

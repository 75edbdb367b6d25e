package com.norteren.doevstream.tablet.ui.components

import androidx.compose.runtime.MutableState

/**
 * ForgotPinDialog's password check: on success clears the password and advances to
 * [ForgotPinStep.NEW_PIN_ENTER], otherwise shows [strPinWrongPw] as the error.
 */
internal suspend fun forgotPinSubmitPassword(
    onVerifyPassword: suspend (String) -> Boolean,
    strPinWrongPw: String,
    password: MutableState<String>,
    checking: MutableState<Boolean>,
    step: MutableState<ForgotPinStep>,
    errorText: MutableState<String>,
) {
    // The password is read before the checking flag is cleared, so it is the value submitted.
    val ok = onVerifyPassword(password.value)
    // Checking is cleared on both outcomes, so a wrong password never leaves the dialog stuck
    // busy.
    checking.value = false
    if (ok) {
        // Clearing first keeps the password out of state once the PIN step opens.
        password.value = ""
        step.value = ForgotPinStep.NEW_PIN_ENTER
    } else {
        errorText.value = strPinWrongPw
    }
}

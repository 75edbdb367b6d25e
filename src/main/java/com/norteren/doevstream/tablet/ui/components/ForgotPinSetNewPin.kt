package com.norteren.doevstream.tablet.ui.components

import androidx.compose.runtime.MutableState

/**
 * ForgotPinDialog's new-PIN save: calls [onSuccess] if saving succeeds, otherwise
 * shows [strPinSaveFailed] as the error.
 */
internal suspend fun forgotPinSetNewPin(
    onSetNewPin: suspend (String) -> Result<Unit>,
    digits: String,
    onSuccess: () -> Unit,
    strPinSaveFailed: String,
    errorText: MutableState<String>,
) {
    // The Result is only tested for success; the failure's exception is not shown, only the fixed
    // message.
    val result = onSetNewPin(digits)
    // On failure the dialog stays on its step so the user can retry.
    if (result.isSuccess) onSuccess() else errorText.value = strPinSaveFailed
}

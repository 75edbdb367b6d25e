package com.norteren.doevstream.tablet.ui.components

import androidx.compose.runtime.MutableState

/**
 * KidsPinSetupDialog's save of a new PIN: dismisses on success, otherwise shows
 * [strPinSaveFailed] as the error.
 */
internal suspend fun kidsPinSetupSave(
    onSetNewPin: suspend (String) -> Result<Unit>,
    digits: String,
    onDismiss: () -> Unit,
    strPinSaveFailed: String,
    errorText: MutableState<String>,
) {
    // Success is judged by the Result alone; its failure cause is dropped in favour of the fixed
    // message.
    val result = onSetNewPin(digits)
    if (result.isSuccess) onDismiss() else errorText.value = strPinSaveFailed
}

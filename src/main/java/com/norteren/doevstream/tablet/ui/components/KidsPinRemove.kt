package com.norteren.doevstream.tablet.ui.components

import androidx.compose.runtime.MutableState

/**
 * KidsPinSetupDialog's PIN removal: dismisses on success, otherwise shows
 * [strPinRemoveFailed] as the error.
 */
internal suspend fun kidsPinRemove(
    onRemovePin: suspend () -> Result<Unit>,
    onDismiss: () -> Unit,
    strPinRemoveFailed: String,
    errorText: MutableState<String>,
) {
    // No argument is needed; removal applies to the current PIN.
    val result = onRemovePin()
    // The dialog stays open on failure so the error is visible.
    if (result.isSuccess) onDismiss() else errorText.value = strPinRemoveFailed
}

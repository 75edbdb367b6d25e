/*
 * Saves a PIN and then changes one of two caller-owned states: on success it clears the pending
 * kids entry and selects the profile, and on failure it stores the given error text.
 */
package com.norteren.doevstream.tablet.ui.profile

import androidx.compose.runtime.MutableState
import com.norteren.doevstream.core.supabase.RemoteWatchProfile

/**
 * Обработка ввода PIN: сохраняет PIN и при успехе выбирает профиль,
 * иначе показывает ошибку сохранения.
 */
suspend fun pinEntry(
    kidsLockVm: KidsLockViewModel,
    digits: String,
    profile: RemoteWatchProfile,
    viewModel: ProfileSelectorViewModel,
    onProfileSelected: (RemoteWatchProfile) -> Unit,
    strPinSaveFailed: String,
    pendingKidsEntry: MutableState<RemoteWatchProfile?>,
    mandatoryError: MutableState<String?>
) {
    val result = kidsLockVm.setPin(digits)
    if (result.isSuccess) {
        pendingKidsEntry.value = null
        // The callback is handed to selectProfile, so that method decides when onProfileSelected
        // runs.
        viewModel.selectProfile(profile) { onProfileSelected(profile) }
    } else {
        mandatoryError.value = strPinSaveFailed
    }
}

package com.norteren.doevstream.feature.settings

/** State of the Settings account deletion flow. */
sealed interface SettingsDeleteState {
    /**
     * Flow states are exclusive; Error carries a message, while Idle, Deleting and Success carry
     * no data.
     */
    data object Idle : SettingsDeleteState
    data object Deleting : SettingsDeleteState
    data object Success : SettingsDeleteState
    data class Error(val message: String) : SettingsDeleteState
}

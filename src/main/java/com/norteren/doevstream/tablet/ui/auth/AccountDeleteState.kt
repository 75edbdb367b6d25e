/*
 * The four states of an account deletion request, including an error that carries its message.
 */
package com.norteren.doevstream.tablet.ui.auth

sealed interface AccountDeleteState {
    data object Idle : AccountDeleteState
    data object Deleting : AccountDeleteState
    data class Error(val message: String) : AccountDeleteState
    data object Success : AccountDeleteState
}

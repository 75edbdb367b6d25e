/*
 * Immutable snapshot of the auth form: the field texts, the loading and error state, and the flags
 * for resending a pending sign-up confirmation email.
 */
package com.norteren.doevstream.tablet.ui.auth

import androidx.annotation.StringRes

data class AuthUiState(
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    @StringRes val errorRes: Int? = null,
    val pendingConfirmationEmail: String? = null,
    val emailResent: Boolean = false,
    val resendError: Boolean = false,
    val isResending: Boolean = false,
)

package com.norteren.doevstream.feature.settings

/** State for the password-reset flow. */
data class PasswordResetState(
    /** Whether the reset code has been sent. */
    val codeSent: Boolean = false,
    /** Reset email. */
    val email: String = "",
    val code: String = "",
    val newPassword: String = "",
    val confirmPassword: String = "",
    val busy: Boolean = false,
    val error: CodeError? = null,
    /** Resend cooldown seconds remaining. */
    val resendIn: Int = 0,
    /** Whether a resend was just sent. */
    val resent: Boolean = false,
)

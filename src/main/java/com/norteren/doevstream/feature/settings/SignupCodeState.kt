/*
 * Signup code form state: code, busy flag, optional error and resend fields, defaulting to empty,
 * false, null, 0 and false.
 */
package com.norteren.doevstream.feature.settings

data class SignupCodeState(
    val code: String = "",
    val busy: Boolean = false,
    val error: CodeError? = null,
    val resendIn: Int = 0,
    val resent: Boolean = false,
)

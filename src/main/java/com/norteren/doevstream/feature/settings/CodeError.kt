/*
 * Lists why an e-mail code step can fail and maps each reason to one string resource, so the code
 * form can show a localized message from an enum value alone.
 */
package com.norteren.doevstream.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norteren.doevstream.core.ui.R

/** Why an e-mail code step (sign-up confirm or password reset) failed. */
enum class CodeError {
    CODE_FORMAT,
    PASSWORD_SHORT,
    EMAIL_REQUIRED,
    PASSWORD_MISMATCH,
    CODE_INVALID,
    PASSWORD_SAME,
    RATE_LIMITED,
    NETWORK,
    UNKNOWN,
}

/** The message shown under the code form for this error. */
@Composable
fun CodeError.text(): String = stringResource(
    when (this) {
        // The when has no else branch, so adding a CodeError constant will not compile until it
        // gets a message here.
        CodeError.CODE_FORMAT -> R.string.code_err_format
        CodeError.PASSWORD_SHORT -> R.string.code_err_password_short
        CodeError.EMAIL_REQUIRED -> R.string.code_err_email
        CodeError.PASSWORD_MISMATCH -> R.string.code_err_password_mismatch
        CodeError.CODE_INVALID -> R.string.code_err_invalid
        CodeError.PASSWORD_SAME -> R.string.code_err_password_same
        CodeError.RATE_LIMITED -> R.string.code_err_rate_limited
        CodeError.NETWORK -> R.string.code_err_network
        CodeError.UNKNOWN -> R.string.code_err_unknown
    },
)

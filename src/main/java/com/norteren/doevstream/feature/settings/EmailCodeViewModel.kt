/*
 * Drives two email-code screens, each with its own state flow: confirming a signup, and resetting
 * a password with a mailed code. Input handlers keep only digits up to MAX_CODE and clear the
 * current error. Submit and send methods check input locally, set busy, call AuthRepository and
 * turn failures into a CodeError through classify. Each flow keeps its own cooldown job that
 * counts resendIn down to 0, and resends are refused until it reaches 0. startSignup and
 * startReset reset their state and cancel that flow's running countdown.
 */
package com.norteren.doevstream.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.AuthRepository
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * De logica van de Email-Code-flow: gebruikers typen een 6..8-cijferige code over.
 * Twee losse flows delen de [RESEND_COOLDOWN_S]:
 *
 *  - **Signup-confirm** (zie [SignupCodeState]): code intypen bevestigt de signup.
 *  - **Reset-password** (zie [PasswordResetState]): code eerst via mail, dan de code
 *    samen met nieuw wachtwoord.
 *
 * Fouten worden als [CodeError] in de state gezet.
 */
class EmailCodeViewModel(private val auth: AuthRepository) : ViewModel() {

    private val _signup = MutableStateFlow(SignupCodeState())
    val signup: StateFlow<SignupCodeState> = _signup.asStateFlow()

    private val _reset = MutableStateFlow(PasswordResetState())
    val reset: StateFlow<PasswordResetState> = _reset.asStateFlow()

    /**
     * Handles to the running countdowns, kept so that restarting a flow can cancel the old loop;
     * otherwise two loops would write resendIn at the same time.
     */
    private var signupTimer: Job? = null
    private var resetTimer: Job? = null

    // ---- Signup confirm -----------------------------------------------------------

    /** Zet de signup-code-state terug en start de resend-cooldown. */
    fun startSignup() {
        signupTimer?.cancel()
        _signup.value = SignupCodeState()
        // resendIn starts at RESEND_COOLDOWN_S right away, so a resend is refused for the first 60
        // seconds after the flow starts.
        signupTimer = cooldown { _signup.update { s -> s.copy(resendIn = it) } }
    }

    fun onSignupCode(v: String) = _signup.update {
        // Non-digits are dropped before truncation, so "12-34 5678 9" becomes "12345678".
        it.copy(code = v.filter(Char::isDigit).take(MAX_CODE), error = null)
    }

    /** Verzendt de `signup`-bevestigingsmail opnieuw. */
    fun resendSignupCode(email: String) {
        val s = _signup.value
        // The call returns silently, without setting an error, while a request runs or the
        // countdown is above 0.
        if (s.busy || s.resendIn > 0) return
        viewModelScope.launch {
            _signup.update { it.copy(busy = true, error = null, resent = false) }
            auth.resendConfirmationEmail(email.trim()).onSuccess {
                _signup.update { it.copy(busy = false, resent = true) }
                // The old timer needs no cancel here, because the guard above only lets this run
                // once resendIn is back at 0, which happens after the old loop ends.
                signupTimer = cooldown { sec -> _signup.update { it.copy(resendIn = sec) } }
            }.onFailure { t ->
                SafeLog.w(TAG, "signup resend failed: ${t.message}")
                _signup.update { it.copy(busy = false, error = classify(t)) }
            }
        }
    }

    fun submitSignupCode(email: String) {
        val s = _signup.value
        if (s.busy) return
        // With 5 digits the method sets CODE_FORMAT and makes no network call; more than 8 digits
        // cannot occur because input is already truncated.
        if (s.code.length !in MIN_CODE..MAX_CODE) {
            _signup.update { it.copy(error = CodeError.CODE_FORMAT) }
            return
        }
        viewModelScope.launch {
            _signup.update { it.copy(busy = true, error = null) }
            // The request uses the snapshot s, so digits typed after submitting do not change the
            // code that is sent.
            auth.confirmSignupWithCode(email.trim(), s.code).onSuccess {
                _signup.update { it.copy(busy = false) }
            }.onFailure { t ->
                SafeLog.w(TAG, "signup code failed: ${t.message}")
                _signup.update { it.copy(busy = false, error = classify(t)) }
            }
        }
    }

    // ---- Reset password -----------------------------------------------------------

    /** Stel de code-velden in voor de "reset wachtwoord"-state, met voorgevuld e-mailadres. */
    fun startReset(prefillEmail: String) {
        resetTimer?.cancel()
        // The other fields go back to their defaults, and no countdown runs until a send succeeds.
        _reset.value = PasswordResetState(email = prefillEmail.trim())
    }

    fun onResetEmail(v: String) = _reset.update { it.copy(email = v, error = null) }
    fun onResetCode(v: String) = _reset.update {
        it.copy(code = v.filter(Char::isDigit).take(MAX_CODE), error = null)
    }
    fun onNewPassword(v: String) = _reset.update { it.copy(newPassword = v, error = null) }
    fun onConfirmPassword(v: String) = _reset.update { it.copy(confirmPassword = v, error = null) }

    /** Verzendt de reset-mail. Zolang [RESEND_COOLDOWN_S] loopt, wordt niet opnieuw verzonden. */
    fun sendResetCode() {
        val s = _reset.value
        val email = s.email.trim()
        // This is only a rough check: any non-blank text with an '@', such as "a@", passes.
        if (email.isEmpty() || !email.contains('@')) {
            _reset.update { it.copy(error = CodeError.EMAIL_REQUIRED) }
            return
        }
        // The email check runs before this guard, so a bad address still shows EMAIL_REQUIRED
        // during the cooldown.
        if (s.busy || s.resendIn > 0) return
        viewModelScope.launch {
            _reset.update { it.copy(busy = true, error = null, resent = false) }
            auth.sendPasswordResetCode(email).onSuccess {
                // codeSent is read before the update, so the first successful send leaves resent
                // false and every later one sets it true.
                val sent = _reset.value.codeSent
                _reset.update { it.copy(busy = false, codeSent = true, email = email, resent = sent) }
                resetTimer = cooldown { sec -> _reset.update { it.copy(resendIn = sec) } }
            }.onFailure { t ->
                SafeLog.w(TAG, "reset code send failed: ${t.message}")
                _reset.update { it.copy(busy = false, error = classify(t)) }
            }
        }
    }

    fun submitReset() {
        val s = _reset.value
        if (s.busy) return
        // Checks run in order and only the first failure is reported; code "123" with a short
        // password yields CODE_FORMAT.
        val invalid = when {
            s.code.length !in MIN_CODE..MAX_CODE -> CodeError.CODE_FORMAT
            s.newPassword.length < MIN_PASSWORD -> CodeError.PASSWORD_SHORT
            s.newPassword != s.confirmPassword -> CodeError.PASSWORD_MISMATCH
            else -> null
        }
        if (invalid != null) {
            _reset.update { it.copy(error = invalid) }
            return
        }
        viewModelScope.launch {
            _reset.update { it.copy(busy = true, error = null) }
            auth.resetPasswordWithCode(s.email, s.code, s.newPassword).onSuccess {
                _reset.update { it.copy(busy = false) }
            }.onFailure { t ->
                SafeLog.w(TAG, "reset failed: ${t.message}")
                _reset.update { it.copy(busy = false, error = classify(t)) }
            }
        }
    }

    // ---- Shared helpers -----------------------------------------------------------

    /**
     * Vertaal een SDK-fout naar een [CodeError] aan de hand van de (kleine-letter) foutmelding;
     * een [IOException] telt als netwerkfout.
     */
    internal fun classify(t: Throwable): CodeError {
        // A null message becomes "". Branches match in order and the first one wins, so an
        // IOException whose message contains "rate" becomes RATE_LIMITED, and "invalid token"
        // becomes CODE_INVALID before any password rule is checked.
        val m = (t.message ?: "").lowercase()
        return when {
            "expired" in m || ("invalid" in m && ("token" in m || "otp" in m || "code" in m)) || "otp_expired" in m ->
                CodeError.CODE_INVALID
            "same" in m && "password" in m || "different from the old" in m ->
                CodeError.PASSWORD_SAME
            "rate" in m || "security purposes" in m || "too many" in m || "429" in m ->
                CodeError.RATE_LIMITED
            "password" in m && ("short" in m || "least" in m || "weak" in m) ->
                CodeError.PASSWORD_SHORT
            // The exception type is only checked after every message pattern above has failed to
            // match.
            t is IOException || "unable to resolve" in m || "timeout" in m || "network" in m ->
                CodeError.NETWORK
            else -> CodeError.UNKNOWN
        }
    }

    /** Tikt `resendIn` terug van [RESEND_COOLDOWN_S] naar 0, een seconde per iteratie. */
    private fun cooldown(set: (Int) -> Unit): Job = viewModelScope.launch {
        // The loop emits 60, 59, ..., 1 one second apart and then 0. Because it runs in
        // viewModelScope, it stops when the ViewModel is cleared.
        for (i in RESEND_COOLDOWN_S downTo 1) {
            set(i); delay(1000)
        }
        set(0)
    }

    companion object {
        private const val TAG = "EmailCode"
        // Codes van 6 tot en met 8 cijfers worden op de input-laag geaccepteerd.
        const val MIN_CODE = 6
        /**
         * Also caps the typed input in onSignupCode and onResetCode.
         */
        const val MAX_CODE = 8
        /**
         * Enforced only in submitReset; a server-side rejection is mapped through classify to
         * PASSWORD_SHORT or PASSWORD_SAME.
         */
        const val MIN_PASSWORD = 6
        const val RESEND_COOLDOWN_S = 60
    }
}

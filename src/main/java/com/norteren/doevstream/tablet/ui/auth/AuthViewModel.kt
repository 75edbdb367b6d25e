package com.norteren.doevstream.tablet.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.PairedSessionData
import com.norteren.doevstream.core.ui.R
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * AuthViewModel — ViewModel di autenticazione per l'app tablet.
 *
 * Gestisce:
 *  - Login con email + password
 *  - Registrazione con email + password + conferma password
 *  - Logout
 *  - Cancellazione account
 *  - Reinvio email di conferma
 *  - Validazione campi locale e mapping errori in stringhe utente-friendly
 */
class AuthViewModel(
    private val authRepository: AuthRepository
) : ViewModel() {

    // ─── UI State ────────────────────────────────────────────────────────────

    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /** Espone lo stato della sessione corrente */
    val sessionStatus: StateFlow<SessionStatus> = authRepository.sessionFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, SessionStatus.Initializing)

    private val _deleteState = MutableStateFlow<AccountDeleteState>(AccountDeleteState.Idle)
    val deleteState: StateFlow<AccountDeleteState> = _deleteState.asStateFlow()

    init {
        // Reset automatico quando la sessione passa a NotAuthenticated
        viewModelScope.launch {
            // sessionStatus is shared Eagerly, so this collector sees every status from
            // construction onward, starting with Initializing.
            sessionStatus.collect { status ->
                if (status is SessionStatus.NotAuthenticated) {
                    // Whenever the session becomes NotAuthenticated, the pending email and resend flags
                    // are dropped, so the confirmation prompt from a login or signup attempt does
                    // not linger.
                    clearPendingConfirmation()
                }
            }
        }
    }

    // ─── Handlers UI ─────────────────────────────────────────────────────────

    fun onEmailChange(value: String) =
        _uiState.update { it.copy(email = value, errorRes = null, errorMessage = null) }
    /**
     * Editing any field clears both error fields, so a stale message disappears as soon as the
     * user types.
     */
    fun onPasswordChange(value: String) =
        _uiState.update { it.copy(password = value, errorRes = null, errorMessage = null) }
    fun onConfirmPasswordChange(value: String) =
        _uiState.update { it.copy(confirmPassword = value, errorRes = null, errorMessage = null) }

    // ─── Auth Actions ─────────────────────────────────────────────────────────

    fun login() {
        // The state is read once before launching; later edits to the fields do not change the
        // credentials used for this attempt.
        val state = _uiState.value
        // Only the password length is logged, never its value.
        SafeLog.w("AuthVM", "login() ENTERED — pwLen=${state.password.length}")
        if (state.email.isBlank() || state.password.isBlank()) {
            SafeLog.w("AuthVM", "login BLOCKED: email or password blank")
            _uiState.update { it.copy(errorRes = R.string.auth_err_required) }
            return
        }
        SafeLog.w("AuthVM", "login VALIDATION PASSED — calling authRepo.signIn")
        viewModelScope.launch {
            // Reset errori prima di ogni tentativo
            _uiState.update { it.copy(isLoading = true, errorRes = null, errorMessage = null) }
            // The email is trimmed here and the same trimmed value is stored as
            // pendingConfirmationEmail, so a later resend targets exactly what was sent to
            // sign-in.
            val email = state.email.trim()
            authRepository.signIn(email, state.password)
                .onSuccess {
                    SafeLog.w("AuthVM", "login SUCCESS")
                    _uiState.update { it.copy(isLoading = false) }
                }
                .onFailure { e ->
                    SafeLog.e("AuthVM", "login FAILURE: ${e::class.simpleName} — ${e.message}", e)
                    val msg = e.message.orEmpty()
                    // Two spellings are checked because the text is matched in the exception
                    // message; either one routes to the resend-confirmation flow instead of an
                    // error.
                    if (msg.contains("Email not confirmed") || msg.contains("email_not_confirmed")) {
                        _uiState.update { it.copy(isLoading = false, pendingConfirmationEmail = email) }
                    } else {
                        val mapped = friendlyError(e)
                        // Mostra il messaggio raw esatto se non riconosciuto
                        val raw = if (mapped == R.string.auth_err_generic && e.message != null)
                            // Only unmapped errors carry raw text, capped at 120 characters so a
                            // long server message can't flood the UI; mapped errors show only the
                            // string resource.
                            e.message!!.take(120)
                        else null
                        _uiState.update { it.copy(isLoading = false, errorRes = mapped, errorMessage = raw) }
                    }
                }
        }
    }

    fun signup() {
        val state = _uiState.value
        SafeLog.w("AuthVM", "signup() ENTERED — pwLen=${state.password.length} confLen=${state.confirmPassword.length}")
        if (state.email.isBlank() || state.password.isBlank()) {
            SafeLog.w("AuthVM", "signup BLOCKED: email or password blank")
            _uiState.update { it.copy(errorRes = R.string.auth_err_required) }
            return
        }
        // Mismatch is checked before length, so two different short passwords report the mismatch,
        // not the length error.
        if (state.password != state.confirmPassword) {
            SafeLog.w("AuthVM", "signup BLOCKED: passwords don't match")
            _uiState.update { it.copy(errorRes = R.string.auth_err_mismatch) }
            return
        }
        // Minimum length is 6 characters: a 5-character password is rejected locally without
        // contacting the repository.
        if (state.password.length < 6) {
            SafeLog.w("AuthVM", "signup BLOCKED: password < 6 chars (len=${state.password.length})")
            _uiState.update { it.copy(errorRes = R.string.auth_err_short) }
            return
        }
        SafeLog.w("AuthVM", "signup VALIDATION PASSED — calling authRepo.signUp")
        val email = state.email.trim()

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorRes = null, errorMessage = null) }
            authRepository.signUp(email, state.password)
                .onSuccess { hasSession ->
                    SafeLog.w("AuthVM", "signup SUCCESS hasSession=$hasSession")
                    // A successful signup with no session means the account exists but needs email
                    // confirmation; the trimmed email is kept for resendConfirmationEmail.
                    if (!hasSession) {
                        // Nessuna sessione: l'utente deve confermare l'email
                        _uiState.update {
                            it.copy(isLoading = false, pendingConfirmationEmail = email)
                        }
                    } else {
                        _uiState.update { it.copy(isLoading = false) }
                    }
                }
                .onFailure { e ->
                    SafeLog.e("AuthVM", "signup FAILURE: ${e::class.simpleName} — ${e.message}", e)
                    val mapped = friendlyError(e)
                    val raw = if (mapped == R.string.auth_err_generic && e.message != null)
                        e.message!!.take(120)
                    else null
                    _uiState.update { it.copy(isLoading = false, errorRes = mapped, errorMessage = raw) }
                }
        }
    }

    /**
     * The Job is returned so callers can wait for sign-out to finish before moving on.
     */
    fun logout(): Job = viewModelScope.launch {
        authRepository.signOut()
    }

    /**
     * Elimina l'account dell'utente corrente.
     * Emette lo stato via [deleteState]: Deleting → Success / Error.
     */
    fun deleteAccount() {
        viewModelScope.launch {
            // Success and Error stay set until resetDeleteState puts the state back to Idle.
            _deleteState.value = AccountDeleteState.Deleting
            authRepository.deleteAccount()
                .onSuccess {
                    _deleteState.value = AccountDeleteState.Success
                }
                .onFailure { e ->
                    _deleteState.value = AccountDeleteState.Error(e.message ?: "Unknown error")
                }
        }
    }

    fun resetDeleteState() {
        _deleteState.value = AccountDeleteState.Idle
    }

    // ─── Email confirmation ──────────────────────────────────────────
    /** Azzera l'email in attesa di conferma e lo stato del reinvio. */
    fun clearPendingConfirmation() {
        _uiState.update { it.copy(pendingConfirmationEmail = null, emailResent = false, resendError = false) }
    }

    fun resendConfirmationEmail() {
        // Without a pending email there is nothing to resend, so the call does nothing.
        val email = _uiState.value.pendingConfirmationEmail ?: return
        viewModelScope.launch {
            // Both result flags are cleared first so a previous success or failure is not shown
            // while this attempt runs.
            _uiState.update { it.copy(isResending = true, emailResent = false, resendError = false) }
            authRepository.resendConfirmationEmail(email)
                .onSuccess {
                    _uiState.update { it.copy(isResending = false, emailResent = true) }
                }
                .onFailure {
                    _uiState.update { it.copy(isResending = false, resendError = true) }
                }
        }
    }

    fun clearError() = _uiState.update { it.copy(errorRes = null, errorMessage = null) }

    /** Email dell'utente attualmente autenticato (null se non loggato) */
    fun getCurrentUserEmail(): String? {
        return authRepository.getCurrentUser()?.email
    }

    // ─── Error Mapping ────────────────────────────────────────────────────────

    /**
     * Mappa un Throwable in un messaggio utente-friendly (localizzato).
     * Ritorna [R.string] — NON Context, nessun parametro necessario.
     */
    private fun friendlyError(e: Throwable): Int {
        // A null message falls back to the generic string, which in the callers also leaves
        // errorText null.
        val msg = e.message ?: return R.string.auth_err_generic
        // Matching is by substring and in order; a message containing several phrases gets the
        // first match.
        return when {
            "Invalid login credentials" in msg ->
                R.string.auth_err_credentials
            "Email not confirmed" in msg ->
                R.string.auth_err_confirm_first
            "User already registered" in msg ->
                R.string.auth_err_exists
            "Password should be" in msg ->
                R.string.auth_err_weak
            else -> R.string.auth_err_generic
        }
    }

    // ─── Pairing Session Sync ──────────────────────────────────────────────────

    /**
     * Importa una sessione derivata dal pairing nell'auth state locale
     * tramite [AuthRepository.importSession].
     */
    suspend fun applySession(session: PairedSessionData): Result<Unit> {
        // The outcome is passed straight through; this does not touch uiState.
        return authRepository.importSession(
            accessToken = session.accessToken,
            refreshToken = session.refreshToken,
            expiresAt = session.expiresAt
        )
    }
}

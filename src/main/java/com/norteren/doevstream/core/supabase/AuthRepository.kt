@file:OptIn(ExperimentalTime::class)

package com.norteren.doevstream.core.supabase

import android.util.Base64
import com.norteren.doevstream.core.database.dao.SearchHistoryDao
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.SafeLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.OtpType
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.auth.SignOutScope
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.user.UserInfo
import kotlin.time.Instant
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest

/**
 * Wraps the Supabase auth client for sign-in, sign-up, password reset and
 * session handling.
 */
class AuthRepository(
    private val supabase: SupabaseClient,
    private val searchHistoryDao: SearchHistoryDao,
    private val appPreferences: AppPreferences,
) {

    /**
     * Set right before a deliberate sign-out so the session observer can tell
     * it apart from a session that was cleared without one. Cleared again by
     * the observer once it has seen the sign-out.
     */
    @Volatile
    private var userSignOut = false

    /** Whether the last observed session status was authenticated. */
    @Volatile
    private var wasAuthenticated = false

    /** Session status of the auth client. */
    val sessionFlow: Flow<SessionStatus> = supabase.auth.sessionStatus

    /**
     * SupervisorJob stops one failed child coroutine from cancelling the scope and with it the
     * session observer.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val userLoad = Mutex()

    init {
        scope.launch {
            supabase.auth.sessionStatus.collect { status ->
                // An authenticated session went away: either the user signed out
                // or the session was dropped.
                if (status is SessionStatus.NotAuthenticated && wasAuthenticated) {
                    wasAuthenticated = false
                    if (userSignOut) {
                        userSignOut = false
                    } else {
                        SafeLog.w(
                            TAG,
                            "session cleared without a user sign-out (library isSignOut=${status.isSignOut})",
                        )
                    }
                }
                if (status is SessionStatus.Authenticated) {
                    wasAuthenticated = true
                    // A new authenticated session clears any flag left over from a sign-out that
                    // never produced a signed-out status.
                    userSignOut = false
                    // A session can be authenticated before its user is loaded, for example right
                    // after importSession, which installs the session with a null user.
                    val userLoaded = status.session.user != null
                    SafeLog.d(TAG, "session (${status.source::class.simpleName}): user loaded=$userLoaded")
                    if (!userLoaded) {
                        // The session carries no user yet; fetch it.
                        loadUserIntoSession()
                    }
                }
            }
        }
    }

    /** Falls back to the `sub` claim of the access token when no user is loaded. */
    fun getCurrentUserId(): String? {
            // Going by the token's claim still gives an id while the user is not yet loaded into
            // the session.
            return getCurrentUser()?.id ?: jwtSub()
        }

    /** Reads the `sub` claim from the current access token. */
    private fun jwtSub(): String? {
        val tok = supabase.auth.currentSessionOrNull()?.accessToken ?: return null
        // Any malformed token or missing claim gives null instead of throwing.
        return runCatching {
            // A JWT is header.payload.signature, so the payload is the second dot-separated part,
            // and it is base64url without padding.
            val payload = tok.split(".").getOrNull(1) ?: error("bad jwt")
            val bytes = Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING)
            JSONObject(String(bytes, Charsets.UTF_8)).getString("sub")
        }.getOrNull()
    }

    /**
     * Fetches the user for the current session when none is loaded yet.
     * Failures are only logged.
     */
    private suspend fun loadUserIntoSession() {
        userLoad.withLock {
            // Checked again inside the lock, so when several callers race only the first fetches
            // the user and the rest return early.
            if (supabase.auth.currentUserOrNull() != null) return
            runCatching { supabase.auth.retrieveUserForCurrentSession(true) }
                .onSuccess { SafeLog.d(TAG, "user loaded into session") }
                .onFailure { SafeLog.w(TAG, "loading user into session failed: ${it.message}") }
        }
    }

    suspend fun confirmSignupWithCode(email: String, code: String): Result<Unit> =
        runCatching { supabase.auth.verifyEmailOtp(OtpType.Email.SIGNUP, email, code); Unit }

    fun currentSession(): SessionInfo? {
        val import = supabase.auth.currentSessionOrNull() ?: return null
        // Gives null when the session has no user yet, since SessionInfo requires a userId.
        val user = import.user ?: return null
        return SessionInfo(
            accessToken = import.accessToken,
            refreshToken = import.refreshToken,
            userId = user.id,
            expiresAt = import.expiresAt.epochSeconds,
        )
    }

    fun currentUserIdOrNull(): String? =
        supabase.auth.currentSessionOrNull()?.user?.id ?: supabase.auth.currentUserOrNull()?.id

    /** Deletes the account on the server, then signs out locally. */
    suspend fun deleteAccount(): Result<Unit> = runCatching {
        supabase.postgrest.rpc("delete_account")
        // Flagged before the local sign-out so the observer treats the resulting signed-out status
        // as deliberate. If the RPC throws, no sign-out happens and the flag stays unset.
        userSignOut = true
        supabase.auth.signOut(SignOutScope.LOCAL)
    }

    fun getCurrentUser(): UserInfo? = supabase.auth.currentUserOrNull()

    /** Installs a session obtained elsewhere and loads its user. */
    suspend fun importSession(
        accessToken: String,
        refreshToken: String,
        expiresAtEpochSec: Long,
    ): Result<Unit> = runCatching {
        val expiresAt = Instant.fromEpochSeconds(expiresAtEpochSec)
        // A session that has already expired gives zero rather than a negative lifetime, for
        // example expiresAt 1000 with now 1200 gives 0, not -200.
        val expiresIn = (expiresAt.epochSeconds - Clock.System.now().epochSeconds)
            .coerceAtLeast(0L)

        val session = UserSession(
            accessToken = accessToken,
            refreshToken = refreshToken,
            providerRefreshToken = null,
            providerToken = null,
            expiresIn = expiresIn,
            tokenType = "bearer",
            user = null,
            type = "",
            expiresAt = expiresAt,
        )
        supabase.auth.importSession(session)
        // The imported session has no user, and expiresIn may have been clamped to zero, so it is
        // refreshed at once instead of trusting the given tokens as they are.
        supabase.auth.refreshCurrentSession()
        loadUserIntoSession()
        Unit
    }

    suspend fun resendConfirmationEmail(email: String): Result<Unit> =
        runCatching { supabase.auth.resendEmail(OtpType.Email.SIGNUP, email); Unit }

    suspend fun resetPasswordWithCode(
        email: String,
        code: String,
        newPassword: String,
    ): Result<Unit> = runCatching {
        // The recovery code must be verified first, because that sign-in is what allows updateUser
        // to change the password.
        supabase.auth.verifyEmailOtp(OtpType.Email.RECOVERY, email, code)
        supabase.auth.updateUser(true) { password = newPassword }
        Unit
    }

    suspend fun sendPasswordResetCode(email: String): Result<Unit> =
        runCatching { supabase.auth.resetPasswordForEmail(email); Unit }

    suspend fun signIn(email: String, password: String): Result<Unit> =
        runCatching {
            supabase.auth.signInWith(Email) {
                this.email = email
                this.password = password
            }
        }

    /**
     * Signs out locally, then clears the signed-out account's search history
     * and the active profile selection. Failures of that cleanup are ignored.
     */
    suspend fun signOut(): Result<Unit> =
        runCatching {
            // NonCancellable lets the local sign-out and cleanup finish even if the caller's
            // coroutine is cancelled partway through.
            withContext(NonCancellable) {
                // Read the user id before signing out, because the session and user are gone
                // afterwards and the account's history could no longer be found.
                val signingOutUserId = currentUserIdOrNull()
                // Set before signing out so the session observer sees a deliberate sign-out.
                userSignOut = true
                supabase.auth.signOut(SignOutScope.LOCAL)
                if (signingOutUserId != null) {
                    // Each cleanup step is wrapped separately, so a failure here neither skips
                    // clearing the profile nor fails the sign-out that has already happened.
                    runCatching { searchHistoryDao.deleteForAccount(signingOutUserId) }
                }
                runCatching { appPreferences.clearActiveProfileId() }
                Unit
            }
        }

    /**
     * @return `true` when a user is signed in right after sign-up.
     */
    suspend fun signUp(email: String, password: String): Result<Boolean> =
        runCatching {
            supabase.auth.signUpWith(Email) {
                this.email = email
                this.password = password
            }
            // When sign-up needs email confirmation there is no user yet, so this gives false.
            supabase.auth.currentUserOrNull() != null
        }

    data class SessionInfo(
        val accessToken: String,
        val refreshToken: String,
        val userId: String,
        val expiresAt: Long,
    )

    private companion object {
        private const val TAG = "AuthRepo"
    }
}

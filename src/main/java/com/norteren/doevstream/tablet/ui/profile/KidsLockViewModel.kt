package com.norteren.doevstream.tablet.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.supabase.AccountRepository
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.PinHasher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * State holder for the "Kids' Lock" section of the Profiles page.
 *
 * Owns:
 *  - [pinState] — Loading | Unavailable | Known(hash | null).
 *  - [setPin] — hash + persist a new PIN via [AccountRepository.setKidsPinHash].
 *  - [clearPin] — null the hash.
 *  - [reauthenticate] — re-prove the user via password sign-in.
 */
class KidsLockViewModel(
    private val accountRepo: AccountRepository,
    private val authRepo: AuthRepository,
) : ViewModel() {

    private val _pinState = MutableStateFlow<KidsPinState>(KidsPinState.Loading)
    val pinState: StateFlow<KidsPinState> = _pinState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        // Shows Loading on every refresh, so a retry briefly hides the last known state.
        _pinState.value = KidsPinState.Loading
        viewModelScope.launch {
            // Falls back to the cached value on error so an offline read
            // still shows something.
            val result = accountRepo.fetchKidsPinHash()
            _pinState.value =
                when {
                    // A successful fetch with a null hash means no PIN is set, not a failure.
                    result.isSuccess -> KidsPinState.Known(result.getOrNull())
                    // A cached null cannot be told apart from no cache, so a failed fetch with no
                    // cached hash shows Unavailable rather than "no PIN".
                    accountRepo.observeKidsPinHash().value != null ->
                        KidsPinState.Known(accountRepo.observeKidsPinHash().value)
                    else -> KidsPinState.Unavailable
                }
        }
    }

    /**
     * Hash [pin] and persist it. Returns the result from
     * [AccountRepository.setKidsPinHash].
     */
    suspend fun setPin(pin: String): Result<Unit> {
        // Only the hash leaves this method; the raw PIN is neither stored nor kept in state.
        val hash = PinHasher.hash(pin)
        val result = accountRepo.setKidsPinHash(hash)
        // Local state changes only after the write succeeds, so a failed save leaves the previous
        // PIN showing.
        if (result.isSuccess) {
            _pinState.value = KidsPinState.Known(hash)
        }
        return result
    }

    /**
     * Null the PIN in Cloud.
     */
    suspend fun clearPin(): Result<Unit> {
        // Writing null is how a PIN is removed; Known(null) then reads as "no PIN set".
        val result = accountRepo.setKidsPinHash(null)
        if (result.isSuccess) {
            _pinState.value = KidsPinState.Known(null)
        }
        return result
    }

    /** The current Supabase user's email, for the password re-auth gate. */
    fun getCurrentUserEmail(): String? = authRepo.getCurrentUser()?.email

    /**
     * Re-auth the user by signing in with the current email and [password].
     * Returns false when there is no current user or the sign-in fails.
     */
    suspend fun reauthenticate(password: String): Boolean {
        val email = getCurrentUserEmail() ?: return false
        // Only success or failure is used; a successful sign-in replaces the current session with
        // the same user.
        val result = authRepo.signIn(email, password)
        return result.isSuccess
    }
}

package com.norteren.doevstream.tablet.ui.auth

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.supabase.DevicePairingRepository
import com.norteren.doevstream.core.supabase.PairedSessionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives one QR-pairing attempt on the TV.
 *
 *  startPairing() → createPairing(deviceName) → User-Code anzeigen →
 *  pollLoop() → Session empfangen oder Timeout.
 *
 * On any throw only `error` is recorded; the polling loop sets `expired`
 * strictly when the deadline is reached with no session.
 */
class TvPairingViewModel(
    private val appContext: Context,
    private val repo: DevicePairingRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PairingState())
    val state: StateFlow<PairingState> = _state

    private var pairingJob: Job? = null

    init {
        startPairing()
    }

    fun startPairing() {
        // Cancelling the previous job first keeps two poll loops from writing into the same state
        // when pairing is restarted.
        pairingJob?.cancel()
        // Resetting to a fresh state clears any earlier error, timeout or imported session before
        // the new attempt.
        _state.value = PairingState()
        pairingJob = viewModelScope.launch {
            try {
                val handle = repo.createPairing(deviceName = deviceName())
                // Without a code from the server, a local one is only generated
                // when code preview is enabled.
                val displayCode = handle.userCode
                    ?: if (codePreview()) DevicePairingRepository.generateUserCode() else null
                _state.update { it.copy(token = handle.token, userCode = displayCode) }

                pollLoop(handle.token)
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                // A failure in createPairing or any poll ends the attempt with only error set;
                // expired stays false and no retry follows.
                _state.update { it.copy(error = t.message) }
            }
        }
    }

    /** Records a failed session import so the user sees an error. */
    fun onImportFailed(message: String) {
        _state.update { it.copy(sessionReady = null, error = message) }
    }

    /** Polls until a session arrives or the pairing deadline passes. */
    private suspend fun pollLoop(token: String) {
        // The deadline is wall-clock based: ten minutes from the start of polling, checked before
        // each poll.
        val deadline = System.currentTimeMillis() + PAIRING_TIMEOUT_MS
        while (System.currentTimeMillis() < deadline) {
            // Waiting before the first poll means the earliest result arrives three seconds after
            // the code is shown.
            delay(POLL_INTERVAL_MS)
            val sessionData: PairedSessionData? = repo.pollPairing(token)
            if (sessionData != null) {
                _state.update { it.copy(sessionReady = sessionData) }
                return
            }
        }
        // Reached only when the deadline passes without a session; an early return skips this.
        _state.update { it.copy(expired = true) }
    }

    /** Local user-code generation is disabled. */
    private fun codePreview(): Boolean = false

    private fun deviceName(): String {
        // A failing settings read is treated like an unset name and falls through to the build
        // values.
        val override: String? = runCatching { Settings.Global.getString(appContext.contentResolver, "device_name") }
            .getOrNull()
        if (!override.isNullOrBlank()) return override
        // Avoid repeating the brand when the model name already starts with it.
        val manufacturer = Build.MANUFACTURER.orEmpty()
            .replaceFirstChar { it.uppercase() }
        val model = Build.MODEL.orEmpty()
        // For example, manufacturer "Google" and model "Google TV" give "Google TV", not "Google
        // Google TV".
        return if (model.startsWith(manufacturer, ignoreCase = true)) model
        else "$manufacturer $model".trim()
    }

    private companion object {
        const val POLL_INTERVAL_MS = 3_000L
        const val PAIRING_TIMEOUT_MS = 600_000L
    }
}

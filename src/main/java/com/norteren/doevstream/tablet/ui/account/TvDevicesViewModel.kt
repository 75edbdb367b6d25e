package com.norteren.doevstream.tablet.ui.account

import android.content.Context
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.DeviceMetadata
import com.norteren.doevstream.core.supabase.DeviceRepository
import com.norteren.doevstream.core.supabase.RemoteDevice
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.AppStrings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import io.github.jan.supabase.auth.status.SessionStatus

/**
 * Listet die Geraete des eingeloggten Users. TV-Devices werden unter
 * `clientKind = "android-tv"` gefuehrt.
 *
 * Auto-Register: Sobald die Session als angemeldet gemeldet wird, wird der
 * aktuelle Client (Device-ID aus [AppPreferences.getOrCreateDeviceId]) via
 * [DeviceRepository.upsertCurrent] registriert. In der Liste erscheint der
 * aktuelle Eintrag zuoberst.
 */
class TvDevicesViewModel(
    private val appContext: Context,
    private val deviceRepository: DeviceRepository,
    private val appPreferences: AppPreferences,
    private val authRepo: AuthRepository,
) : ViewModel() {

    sealed interface UiState {
        object Loading : UiState
        object Error : UiState
        object Empty : UiState
        data class Loaded(
            val devices: List<RemoteDevice>,
            val currentDeviceId: String,
        ) : UiState
    }

    sealed interface RemoveState {
        data object Idle : RemoveState
        data class Removing(val deviceId: String) : RemoveState
        data class Error(val deviceId: String, val message: String) : RemoveState
    }

    private val _uiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _removeState = MutableStateFlow<RemoveState>(RemoveState.Idle)
    val removeState: StateFlow<RemoveState> = _removeState.asStateFlow()

    init {
        // Auto-Register sobald der User eingeloggt ist; Sessions im
        // Lade-Zustand werden vorher herausgefiltert.
        viewModelScope.launch {
            // Loading sessions are dropped before mapping, so a load phase between two signed-in
            // states does not reach distinctUntilChanged as "signed out" and trigger a second
            // upsert.
            authRepo.sessionFlow
                .filter { it !is SessionStatus.Initializing }
                .map { it is SessionStatus.Authenticated }
                .distinctUntilChanged()
                .collect { authed ->
                    if (!authed) return@collect
                    // The device ID is read on every sign-in transition, so re-logins after a
                    // sign-out upsert the same ID again rather than creating a new entry.
                    val deviceId = appPreferences.getOrCreateDeviceId()
                    deviceRepository.upsertCurrent(
                        DeviceMetadata(
                            deviceId = deviceId,
                            label = "${Build.MANUFACTURER} ${Build.MODEL}".trim(),
                            clientKind = "android-tv",
                            appVersion = "1.0.0",
                        ),
                    )
                }
        }
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Loading is set before the request, so retry shows the spinner again even from Loaded
            // or Error.
            _uiState.value = UiState.Loading
            val deviceId = appPreferences.getOrCreateDeviceId()
            // The current device is not added to the list here; it only appears once the upsert
            // from the session collector has reached the backend and a later load runs.
            deviceRepository.list()
                .fold(
                    onSuccess = { devices ->
                        // Aktuelles Geraet zuoberst, danach nach letzter Aktivitaet.
                        val sorted = devices.sortedWith(
                            compareByDescending<RemoteDevice> { it.deviceId == deviceId }
                                .thenByDescending { it.lastSeen },
                        )
                        _uiState.value = if (sorted.isEmpty()) UiState.Empty
                        else UiState.Loaded(devices = sorted, currentDeviceId = deviceId)
                    },
                    onFailure = { _uiState.value = UiState.Error },
                )
        }
    }

    fun removeDevice(deviceId: String) {
        viewModelScope.launch {
            // Removing carries the device ID so only that row shows progress; a second removal
            // replaces it.
            _removeState.value = RemoveState.Removing(deviceId)
            // The list is reloaded only on success; on failure the existing list stays visible
            // alongside the error.
            deviceRepository.delete(deviceId)
                .fold(
                    onSuccess = {
                        _removeState.value = RemoveState.Idle
                        load()
                    },
                    onFailure = { ex ->
                        val msg = ex.message
                            ?: AppStrings.get(appContext, R.string.common_unknown_error)
                        _removeState.value = RemoveState.Error(deviceId, msg)
                    },
                )
        }
    }

    fun resetRemoveError() {
        // Only an Error is cleared, so a dismiss while a removal is running does not hide the
        // Removing state.
        if (_removeState.value is RemoveState.Error) {
            _removeState.value = RemoveState.Idle
        }
    }

    /**
     * Same as load; kept separate so the UI can name the action.
     */
    fun retry() = load()
}

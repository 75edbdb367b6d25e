/*
 * Drives an addon install screen. On creation it reads the "url" argument from saved state,
 * fetches a manifest preview and publishes Loading, then Preview or Error, through a state flow.
 * The screen then calls install, which moves through Installing to Error or Success. After a
 * successful install it also pushes the addon to the cloud for the active profile, if there is
 * one.
 */
package com.norteren.doevstream.feature.addons

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.supabase.AddonSyncRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.AppStrings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class InstallAddonViewModel(
    private val appContext: Context,
    savedStateHandle: SavedStateHandle,
    private val repository: AddonRepository,
    private val syncRepo: AddonSyncRepository,
    private val appPreferences: AppPreferences
) : ViewModel() {
    /**
     * If the argument is absent, this falls back to an empty string, which is still passed to both
     * the preview fetch and the install.
     */
    private val manifestUrl: String = savedStateHandle["url"] ?: ""

    sealed class State {
        object Loading : State()
        object Installing : State()
        data class Preview(val manifest: AddonManifest) : State()
        data class Error(val message: String) : State()
        data class Success(val name: String) : State()
    }

    /**
     * Starts as Loading so the screen shows progress before the coroutine launched from init has
     * run.
     */
    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state

    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            // Resets to Loading so that a retry from Error shows progress again.
            _state.value = State.Loading
            repository.fetchManifestPreview(manifestUrl)
                .onSuccess { _state.value = State.Preview(it) }
                .onFailure {
                    // The failure's cause is dropped, and only a fixed localized message reaches
                    // the screen.
                    _state.value = State.Error(AppStrings.get(appContext, R.string.addon_manifest_error))
                }
        }
    }

    fun install() {
        viewModelScope.launch {
            _state.value = State.Installing
            val result = repository.install(manifestUrl)
            if (result.isFailure) {
                _state.value = State.Error(AppStrings.get(appContext, R.string.addon_install_failed))
                // Leaves the state at Error, so neither the cloud sync nor Success happens.
                return@launch
            }
            val manifest = result.getOrThrow()
            // Reads the current preference value once instead of observing later changes.
            val profileId = appPreferences.activeProfileId.first()
            // Sync to the cloud only when a profile is active; a failed push does not fail the install.
            if (profileId != null) {
                // The address the device stored (a stremio:// link is kept as https://), so removal finds the row.
                val storedUrl = repository.getById(manifest.id)?.manifestUrl ?: manifestUrl
                syncRepo.pushAddon(profileId, storedUrl, manifest.name, manifest.version, true, 0)
                    .onFailure { e ->
                        SafeLog.e("AddonInstall", "Sync push failed: ${e.message}")
                    }
            }
            // Reached even when the push failed, because the onFailure above only logs.
            _state.value = State.Success(manifest.name)
        }
    }

    /**
     * Reloads only the preview, so after an install error the screen goes back to Preview instead
     * of retrying the install.
     */
    fun retry() = load()
}

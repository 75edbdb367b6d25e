/*
 * Backs the add-on manager screen. It holds the install field and messages, and exposes the stored
 * add-ons as a flow. It installs, enables and removes add-ons through the repository. After a
 * local install or removal it mirrors the change to the server for the active profile, but only
 * when the sync coordinator reports no sync running. On creation it first launches the default
 * install under the coordinator's pull lock, then starts the coordinator.
 */
package com.norteren.doevstream.feature.addons

import android.content.Context
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.AddonSyncRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.AppStrings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

class AddonManagerViewModel(
    private val appContext: Context,
    internal val repository: AddonRepository,
    internal val syncRepo: AddonSyncRepository,
    private val appPreferences: AppPreferences,
    private val syncCoordinator: AddonSyncCoordinator
) : ViewModel() {

    private val _state = MutableStateFlow(AddonManagerUiState())
    val state: StateFlow<AddonManagerUiState> = _state

    /**
     * Keeps the repository flow collected for 5 seconds after the last subscriber leaves, and
     * shows an empty list until the first emission.
     */
    val addons: StateFlow<List<AddonEntity>> = repository.getAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        // Install the default add-ons, never while a pull runs: a pull that saw only part of them
        // would put that part on the server and then drop the rest as not on the server.
        viewModelScope.launch { syncCoordinator.pullMutex.withLock { repository.preInstallDefaults() } }
        syncCoordinator.start()
    }

    /**
     * Read from the coordinator on every access, so each check sees the current sync status.
     */
    private val isSyncing: Boolean get() = syncCoordinator.isSyncing

    fun onInstallUrlChange(url: String) {
        _state.update { it.copy(installUrl = url) }
    }

    fun clearMessages() {
        _state.update {
            it.copy(
                installError = null,
                installSuccess = null
            )
        }
    }

    fun installAddon() {
        val url = _state.value.installUrl.trim()
        // Blank or whitespace-only input returns here, and isInstalling is never set.
        if (url.isEmpty()) return

        viewModelScope.launch {
            _state.update { it.copy(isInstalling = true, installError = null) }
            // A failed preview only gives null, so no replaced address is found, and the install
            // below still runs.
            val previewManifest = repository.fetchManifestPreview(url).getOrNull()
            // Manifest URL of an existing install with the same id that this install replaces
            val replacedUrl = previewManifest?.let { m ->
                repository.getById(m.id)?.manifestUrl?.takeIf { it != url }
            }
            // Both outcomes clear isInstalling. On failure installUrl is kept, so the user can
            // retry the same address.
            repository.install(url)
                .onSuccess { manifest ->
                    _state.update {
                        it.copy(
                            installUrl = "",
                            isInstalling = false,
                            installSuccess = "\"${manifest.name}\" installed"
                        )
                    }
                    // During a sync nothing is pushed for this install.
                    if (!isSyncing) {
                        // Suspends until the preference emits. With no active profile, nothing is
                        // sent to the server.
                        appPreferences.activeProfileId.first()?.let { profileId ->
                            launch {
                                // Read after install so the pushed sort order and address (a stremio://
                                // link is stored as https://) match the stored row; falls back to 0 and
                                // the typed address if the row is missing.
                                val stored = repository.getById(manifest.id)
                                val sortOrder = stored?.sortOrder ?: 0
                                val pushResult = syncRepo.pushAddon(
                                    profileId = profileId,
                                    manifestUrl = stored?.manifestUrl ?: url,
                                    name = manifest.name,
                                    version = manifest.version,
                                    enabled = true,
                                    installOrder = sortOrder
                                ).onFailure { e -> SafeLog.w("AddonSync", "Push failed: ${e.message}") }
                                // For example, a row with id X is stored with address A, and the
                                // user installs B with the same id, so replacedUrl is A. Once B is
                                // pushed, A is removed from the server. If the push failed, A is
                                // kept so the profile still has an entry. If the stored address
                                // ends up as A, nothing is removed.
                                replacedUrl?.takeIf { pushResult.isSuccess && it != stored?.manifestUrl }?.let { prev ->
                                    syncRepo.removeAddon(profileId, prev).onFailure { e ->
                                        SafeLog.w("AddonSync", "Could not remove replaced add-on: ${e.message}")
                                    }
                                }
                            }
                        }
                    }
                }
                .onFailure {
                    _state.update {
                        it.copy(
                            isInstalling = false,
                            installError = AppStrings.get(appContext, R.string.addon_install_failed)
                        )
                    }
                }
        }
    }


    /**
     * Changes only the local row. No server call is made here.
     */
    fun toggleEnabled(id: String, enabled: Boolean) = viewModelScope.launch {
        repository.setEnabled(id, enabled)
    }

    fun removeAddon(id: String) = viewModelScope.launch {
        val addon = repository.getById(id)
        // Built-in add-ons are never removed. An unknown id still reaches the local remove below.
        if (addon != null && addon.isBuiltIn()) return@launch
        repository.remove(id)
        // Without a stored row there is no address to send, so an unknown id is removed only
        // locally.
        if (addon != null && !isSyncing) {
            appPreferences.activeProfileId.first()?.let { profileId ->
                launch {
                    syncRepo.removeAddon(profileId, addon.manifestUrl).onFailure { e ->
                        SafeLog.w("AddonSync", "Remove sync failed: ${e.message}")
                    }
                }
            }
        }
    }
}

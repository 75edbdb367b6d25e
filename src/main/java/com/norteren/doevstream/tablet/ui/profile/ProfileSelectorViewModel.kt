/*
 * Backs the tablet profile picker by keeping one ProfileSelectorUiState flow for the UI. That
 * state is fed by the profile repository, by a rotating list of trending backdrops, and by the
 * auth session. Every profile load goes through loadProfiles, which keeps only the newest load job
 * alive and retries failed requests. Create, update and delete each call loadProfiles again on
 * success so the list stays current. Selecting and deleting also write the active profile id in
 * AppPreferences, and deleting asks the history, position, list and addon repositories to clear
 * that profile's entries.
 */
package com.norteren.doevstream.tablet.ui.profile

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.util.AppStrings
import com.norteren.doevstream.feature.addons.AddonRepository
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ProfileSelectorViewModel(
    private val appContext: Context,
    private val watchProfileRepo: WatchProfileRepository,
    private val appPreferences: AppPreferences,
    private val authRepo: AuthRepository,
    internal val tmdbService: TmdbService,
    internal val activeProfileLanguage: ActiveProfileLanguage,
    private val watchHistoryRepo: WatchHistoryRepository,
    private val myListRepo: MyListRepository,
    private val watchPositionRepo: WatchPositionRepository,
    private val addonRepo: AddonRepository
) : ViewModel() {

    internal val _state = MutableStateFlow(ProfileSelectorUiState())

    val state: StateFlow<ProfileSelectorUiState> = _state.asStateFlow()

    val activeProfileId = appPreferences.activeProfileId

    /**
     * Holds the newest profile load; loadProfiles cancels it before starting another, so an older
     * load cannot overwrite the result of a newer one.
     */
    private var loadJob: Job? = null

    init {
        // Render the cached profiles of the current user right away.
        watchProfileRepo.cachedForCurrentUser()
            .takeIf { it.isNotEmpty() }
            ?.let { cached -> _state.update { it.copy(profiles = cached) } }

        viewModelScope.launch {
            try {
                coroutineScope { loadProfiles(); LoadProfilesBlock(this@ProfileSelectorViewModel)(this) }
            } catch (e: Exception) {
            }
        }

        viewModelScope.launch {
            try {
                // Use the currently selected profile's language for backdrop fetching.
                val lang = activeProfileLanguage.currentTmdbLanguage.value
                val response = tmdbService.getTrendingMovies(lang)
                // Keeps at most ten movies that have a non-blank backdrop path and turns each path
                // into a w1280 image URL.
                val urls = response.results
                    .filter { !it.backdropPath.isNullOrBlank() }
                    .take(10)
                    .map { "https://image.tmdb.org/t/p/w1280${it.backdropPath}" }
                if (urls.isNotEmpty()) {
                    _state.update { it.copy(backdropUrls = urls) }
                    // Cycle through the loaded backdrops.
                    launch {
                        // This coroutine is a child of the fetch coroutine, so the loop keeps
                        // running until viewModelScope is cancelled when the ViewModel is cleared.
                        while (true) {
                            delay(8_000L)
                            // Wraps around with the modulo, so with ten URLs index 9 becomes 0;
                            // urls was checked to be non-empty before this loop started.
                            _state.update { it.copy(currentBackdropIndex = (it.currentBackdropIndex + 1) % it.backdropUrls.size) }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        // Null sessions are filtered out, so signing out triggers no reload, and repeated
        // emissions carrying the same user id are dropped; the first signed-in user still triggers
        // one load.
        viewModelScope.launch {
            // Reload the profiles whenever a different user signs in.
            authRepo.sessionFlow
                .map { (it as? SessionStatus.Authenticated)?.session }
                .filter { it != null }
                .map { it?.user?.id }
                .distinctUntilChanged()
                .collect { loadProfiles() }
        }
    }

    fun loadProfiles() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Makes up to five attempts. After each of the first four failures it waits
            // LOAD_RETRY_DELAYS_MS[attempt] before trying again, and after the fifth it stops with
            // the last error left in state.
            repeat(5) { attempt ->
                _state.update { it.copy(isLoading = true, errorMessage = null) }
                watchProfileRepo.list()
                    .onSuccess { profiles ->
                        _state.update { it.copy(profiles = profiles, isLoading = false) }
                        // Returns from the whole launched coroutine, so the first success ends the
                        // retry loop.
                        return@launch
                    }
                    // A load a newer one cancelled ends here: its cancelled request is no error.
                    .onFailure { error -> if (isActive) _state.update { it.copy(errorMessage = error.message, isLoading = false) } }
                if (attempt < 4) delay(LOAD_RETRY_DELAYS_MS[attempt])
            }
        }
    }

    fun selectProfile(profile: RemoteWatchProfile, onSelected: () -> Unit) {
        viewModelScope.launch {
            appPreferences.setActiveProfileId(profile.id)
            // Runs only after the new active id has been written, so the caller can rely on the
            // preference being set.
            onSelected()
        }
    }

    suspend fun clearActiveProfileId() {
        appPreferences.clearActiveProfileId()
    }

    fun createProfile(
        name: String,
        color: String,
        emoji: String?,
        isKids: Boolean,
        kidsAge: Int? = null,
        avatarUrl: String? = null,
        languageCode: String = "en",
        onDone: () -> Unit
    ) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            // On success the reload is started and onDone runs without waiting for it; the reload
            // itself sets isLoading back to false once it finishes.
            watchProfileRepo.create(name, color, emoji, isKids, kidsAge, avatarUrl, languageCode)
                .onSuccess {
                    loadProfiles()
                    onDone()
                }
                .onFailure { ex ->
                    val message = if (ex.message?.contains("Profile limit reached") == true) {
                        AppStrings.get(appContext, R.string.profile_err_limit)
                    } else {
                        AppStrings.get(appContext, R.string.profile_err_create)
                    }
                    _state.update { it.copy(errorMessage = message, isLoading = false) }
                }
        }
    }

    fun updateProfile(
        id: String,
        name: String,
        color: String,
        emoji: String?,
        isKids: Boolean,
        kidsAge: Int? = null,
        avatarUrl: String? = null,
        languageCode: String = "en",
        onDone: () -> Unit
    ) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            watchProfileRepo.update(id, name, color, emoji, isKids, kidsAge, avatarUrl, languageCode)
                .onSuccess {
                    loadProfiles()
                    onDone()
                }
                .onFailure { _state.update { it.copy(errorMessage = AppStrings.get(appContext, R.string.profile_err_save), isLoading = false) } }
        }
    }

    fun deleteProfile(id: String, onDone: (wasActive: Boolean) -> Unit) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            watchProfileRepo.delete(id).onSuccess {
                // Each cleanup group is wrapped, so a failure there does not stop the delete flow.
                // Inside the second group, an exception skips the clears that follow it in that
                // group.
                runCatching { appPreferences.clearTraktTokensFor(id) }
                runCatching {
                    watchHistoryRepo.clearAllForProfile(id)
                    watchPositionRepo.clearAllForProfile(id)
                    myListRepo.clearAllForProfile(id)
                    addonRepo.clearAllForProfile(id)
                }
                // Reads the first value of the preference flow after cleanup. If it matches the
                // deleted id, the active profile is cleared and the caller is told through
                // wasActive.
                val wasActive = appPreferences.activeProfileId.first() == id
                if (wasActive) {
                    appPreferences.clearActiveProfileId()
                }
                loadProfiles()
                onDone(wasActive)
            }.onFailure { ex ->
                val message = if (ex.message?.contains("Cannot delete last profile") == true) {
                    AppStrings.get(appContext, R.string.profile_err_last)
                } else {
                    AppStrings.get(appContext, R.string.profile_err_delete)
                }
                _state.update { it.copy(errorMessage = message, isLoading = false) }
            }
        }
    }

    fun clearError() {
        // Clears only the message and leaves isLoading as it is.
        _state.update { it.copy(errorMessage = null) }
    }
}

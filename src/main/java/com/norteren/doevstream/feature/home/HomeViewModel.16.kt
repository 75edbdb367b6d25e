/*
 * Defines the home screen's ViewModel and a nested factory that builds it, forwarding every
 * injected repository, the Trakt service, the auth repository and the per-group timeout unchanged
 * into the constructor. At construction the ViewModel creates a state flow that starts with an
 * empty map, plus a sync-marks helper built from the supplied context. A small data class ties a
 * catalogue group to a numeric folder id and a string id.
 */
package com.norteren.doevstream.feature.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.model.TraktShowProgressResponse
import com.norteren.doevstream.core.network.model.watchedEpisodesOrNull
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.RemoteTraktWatched
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException

/**
 * Because the defaulted timeout parameter sits between required ones, any caller that relies on
 * the default must pass the later arguments by name, as the factory does.
 */
class HomeViewModel(
    context: Context,
    private val catalogueRepository: CatalogueRepository,
    private val favoritesRepository: FavoritesRepository,
    private val extensionRepository: ExtensionRepository,
    private val preferencesRepository: PreferencesRepository,
    private val perGroupTimeoutMillis: Long = PER_GROUP_TIMEOUT_MILLIS,
    private val traktService: TraktService,
    private val authRepo: AuthRepository,
    private val traktWatchedRepository: TraktWatchedRepository
) : ViewModel() {
    /**
     * Each key maps to a set, so a repeated integer pair is stored once.
     */
    private val _traktWatchedEpisodes = MutableStateFlow<Map<String, Set<Pair<Int, Int>>>>(emptyMap())
    /**
     * The context is an ordinary constructor parameter rather than a property, so this helper is
     * the only place that keeps a use of it.
     */
    private val traktSyncMarks = TraktSyncMarks(context)


    /**
     * Holds the same arguments as fields, so every created instance gets identical dependencies.
     */
    class Factory(
        private val context: Context,
        private val catalogueRepository: CatalogueRepository,
        private val favoritesRepository: FavoritesRepository,
        private val extensionRepository: ExtensionRepository,
        private val preferencesRepository: PreferencesRepository,
        private val perGroupTimeoutMillis: Long = PER_GROUP_TIMEOUT_MILLIS,
        private val traktService: TraktService,
        private val authRepo: AuthRepository,
        private val traktWatchedRepository: TraktWatchedRepository
    ) : ViewModelProvider.Factory {
        // The cast is sound only because the check below admits HomeViewModel alone.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The match is exact, so a subclass or any other class throws IllegalArgumentException
            // naming that class.
            require(modelClass == HomeViewModel::class.java) {
                "Unsupported ViewModel: ${modelClass.name}"
            }
            return HomeViewModel(
                context = context,
                catalogueRepository = catalogueRepository,
                favoritesRepository = favoritesRepository,
                extensionRepository = extensionRepository,
                preferencesRepository = preferencesRepository,
                perGroupTimeoutMillis = perGroupTimeoutMillis,
                traktService = traktService,
                authRepo = authRepo,
                traktWatchedRepository = traktWatchedRepository
            ) as T
        }
    }
}

/**
 * As a data class, two instances are equal when the folder id, the string id and the group all
 * compare equal.
 */
internal data class IdentifiedHomeGroup(
    val folderId: Long,
    val originalId: String,
    val group: CatalogueGroup
)

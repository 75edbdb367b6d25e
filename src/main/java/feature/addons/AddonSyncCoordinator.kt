package com.norteren.doevstream.feature.addons

import com.norteren.doevstream.core.supabase.RemoteUserAddon
import io.github.jan.supabase.auth.status.SessionStatus
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Sync between the locally installed addons and the remote user addons.
 *
 * Startup sequence:
 * 1. Wait for auth session to resolve.
 * 2. If authed, call [AddonRepository.preInstallDefaults] to install the defaults.
 * 3. Call [pull] to fetch the remote addons and install them.
 */
@Singleton
class AddonSyncCoordinator @Inject constructor(
    private val repository: AddonRepository,
    private val authRepo: AuthRepository,
) {
    /**
     * Starts false until the first resolved session status arrives.
     */
    private val authed = MutableStateFlow(false)

    /** Whether the session is authenticated, skipping the initializing state. */
    private fun authedFlow(): Flow<Boolean> = authRepo.sessionFlow
        .filter { it !is SessionStatus.Initializing }
        .map { it is SessionStatus.Authenticated }

    /**
     * Records the auth state first, so it is updated even when no user id is known yet. Defaults
     * are installed before the pull, and only when authed with a non-null user id.
     */
    private suspend fun collectSession(authed: Boolean, userId: String?) {
        this.authed.value = authed
        if (authed && userId != null) {
            repository.preInstallDefaults()
            pull(userId, source = "session", restoreFromRemote = true)
        }
    }

    /** Suspends until the session is authenticated and a user id is known. */
    private suspend fun awaitReadySession(): SessionStatus =
        authRepo.sessionFlow.first { it is SessionStatus.Authenticated && authRepo.currentUserId != null }

    /** Installs every pulled addon in parallel, limited by [semaphore]. */
    private suspend fun installAll(pulled: List<RemoteUserAddon>, semaphore: Semaphore) = coroutineScope {
        // Each addon install starts at once in its own coroutine, but at most as many run together
        // as the semaphore has permits. awaitAll keeps the input order and fails the whole call if
        // any install throws, cancelling the rest.
        pulled.map { r ->
            async { semaphore.withPermit { r to repository.install(r.manifestUrl) } }
        }.awaitAll()
    }

}

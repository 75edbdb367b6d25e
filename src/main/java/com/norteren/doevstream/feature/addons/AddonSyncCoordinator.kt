package com.norteren.doevstream.feature.addons

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.NetworkConnectivityMonitor
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.supabase.AddonSyncRepository
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.RemoteUserAddon
import com.norteren.doevstream.core.supabase.SyncQueueRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps this device's add-ons aligned with the signed-in profile.
 *
 * Pulls run on sign-in / profile change and, cool-down gated, when the network or
 * the process foreground returns. Local edits are pushed debounced.
 *
 * Process-wide listeners are registered once from [start].
 */
class AddonSyncCoordinator(
    internal val repository: AddonRepository,
    private val syncRepo: AddonSyncRepository,
    internal val authRepo: AuthRepository,
    internal val appPreferences: AppPreferences,
    private val syncQueue: SyncQueueRepository,
    private val networkMonitor: NetworkConnectivityMonitor,
) {
    /** True while a pull is syncing add-ons. */
    @Volatile
    var isSyncing: Boolean = false
        private set

    @Volatile
    private var lastPullAt = 0L

    /** A push was skipped because the server list was unavailable; retried before the next pull. */
    @Volatile
    private var pendingPush = false

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Ensures the cold-start listeners are registered exactly once per process. */
    private val started = AtomicBoolean(false)

    /** Serialises pulls so overlapping triggers don't interleave. */
    internal val pullMutex = Mutex()

    /** Whether a session has been seen; cool-down re-pulls are skipped until then. */
    internal val authed = MutableStateFlow(false)

    /**
     * When the server list is empty, puts this device's local add-ons on the server
     * (best-effort) so a new profile starts populated.
     *
     * @return [remote] when it has entries or there are no local add-ons; otherwise the local add-ons.
     */
    private suspend fun adoptLocalDefaults(
        profileId: String,
        remote: List<RemoteUserAddon>,
    ): List<RemoteUserAddon> {
        if (remote.isNotEmpty()) return remote
        val local = repository.localOnly(emptyList())
        // An empty server list and no local add-ons returns the empty list; the removal step then
        // skips, so nothing is wiped.
        if (local.isEmpty()) return remote
        val push = syncRepo.pushAddons(profileId, local)
        if (push.isSuccess) {
            SafeLog.d("AddonSync", "New profile: put ${local.size} add-ons on the server: ${local.joinToString { it.name ?: "" }}")
        }
        push.onFailure { SafeLog.w("AddonSync", "Could not put local add-ons on the server: ${it.message}") }
        // Returns the local list even when the push failed, so this pull still mirrors local
        // add-ons instead of an empty server list.
        return local
    }

    /**
     * Re-installs the profile's add-ons. A [force]d pull always runs; automatic
     * triggers honour [REPULL_COOLDOWN_MS] against the last pull so bursts of
     * automatic triggers don't re-fetch all manifests.
     */
    internal suspend fun pull(profileId: String, reason: String, force: Boolean) = pullMutex.withLock {
        val now = SystemClock.elapsedRealtime()
        // A stamp of zero means no pull has run yet, so the first automatic trigger always
        // proceeds. Example: with the last pull 12 s ago, 12_000 < 30_000 skips the pull.
        if (!force && lastPullAt != 0L && now - lastPullAt < REPULL_COOLDOWN_MS) {
            SafeLog.d("AddonSync", "Re-pull ($reason) skipped: last pull ${(now - lastPullAt) / 1000}s ago")
            return@withLock
        }
        // Stamp before the await so the cool-down also spaces out events that race
        // in while this pull is still in flight.
        val previousPull = lastPullAt
        lastPullAt = now
        // Flush a skipped push before the pull mirrors the server state locally, so
        // the pull can't clobber an unsynced edit.
        if (pendingPush) pushLocalState(profileId)
        SafeLog.d("AddonSync", "Pull ($reason)")
        isSyncing = true
        val pulled = try {
            pullAddonsForProfile(profileId)
        } finally {
            isSyncing = false
        }
        // A failed read restores the previous stamp, so a pull that could not reach the server
        // does not block the next automatic trigger for the cool-down.
        if (!pulled) lastPullAt = previousPull
    }

    /** Returns false when the server list could not be read (the cool-down is then reset). */
    private suspend fun pullAddonsForProfile(profileId: String): Boolean {
        syncQueue.drainQueue()
        val rawRemote = syncRepo.pullAddons(profileId).getOrElse {
            SafeLog.w("AddonSync", "Pull failed: ${it.message}")
            return false
        }
        val remote = adoptLocalDefaults(profileId, rawRemote)
        // A fresh semaphore per pull, so the limit of five holds within one pull only; pulls are
        // already serialised by the mutex.
        val gate = Semaphore(5)
        // Install every add-on, at most five at a time; a manifest's id is only known
        // after the fetch.
        val fetched = coroutineScope {
            remote
                .map { item -> async { gate.withPermit { item to repository.install(item.manifestUrl) } } }
                .awaitAll()
        }
        val failures = fetched.filter { it.second.isFailure }
        failures.forEach { (it.first to it.second).let { (item, result) ->
            SafeLog.w("AddonSync", "Install failed for ${item.manifestUrl}: ${result.exceptionOrNull()?.message}")
        } }

        // Only successful installs carry an id; failed ones cannot take part in duplicate
        // detection.
        val identified = fetched.mapNotNull { (item, result) ->
            result.getOrNull()?.let { item to it.id }
        }
        val dupChoice = splitDuplicateAddons(identified) { it.installedAt }
        val pendingRemoval = dupChoice.remove
        // Compared by equality against the removed rows, so every remote row equal to a removed
        // one is also left out of the mirrored state.
        val dupStateMatched = remote.filterNot { it in pendingRemoval }
        // Kept rows that share an id with a removed duplicate are installed again so the
        // newest install wins locally; the removed rows are deleted on the server and
        // left out of the state mirrored below.
        if (pendingRemoval.isNotEmpty()) {
            // Reuse the ids from the fetch above; a failed fetch has no id.
            val idOf = { item: RemoteUserAddon -> identified.firstOrNull { it.first === item }?.second }
            val removedIds = pendingRemoval.mapNotNull(idOf).toSet()
            // Removed rows that failed to fetch have no id, so kept rows sharing an id with them
            // are not reinstalled.
            dupChoice.keep.filter { idOf(it) in removedIds }.forEach { repository.install(it.manifestUrl) }
            pendingRemoval.forEach { syncRepo.removeAddon(profileId, it.manifestUrl).exceptionOrNull()?.let { e ->
                SafeLog.w("AddonSync", "Could not remove older duplicate: ${e.message}")
            } }
            SafeLog.d("AddonSync", "Replaced ${pendingRemoval.size} older duplicate add-on rows with the newest install: ${pendingRemoval.map { it.name }}")
        }

        SafeLog.d("AddonSync", "Pulled ${remote.size} addons for profileId=$profileId (${failures.size} failed)")

        // Drop local add-ons that no longer exist on the server. Skipped for an empty
        // list so local add-ons aren't wiped.
        if (dupStateMatched.isNotEmpty()) {
            val removed = repository.removeNotOnServer(dupStateMatched.map { it.manifestUrl })
            if (removed.isNotEmpty()) {
                SafeLog.d("AddonSync", "Removed ${removed.size} add-ons no longer on the server: $removed")
            }
        }

        val mirrored = repository.applyServerState(dupStateMatched)
        if (mirrored > 0) SafeLog.d("AddonSync", "Applied server on/off + order to $mirrored add-ons")
        return true
    }

    /**
     * Pushes this device's current on/off + order for the add-ons on the server. Skips
     * if the server list can't be read first.
     */
    internal suspend fun pushLocalState(profileId: String) {
        // The server list is read first so only add-ons present on the server are pushed;
        // local-only add-ons are not added here.
        val remote = syncRepo.pullAddons(profileId).getOrElse {
            // Set on any read failure and cleared only on a successful push, so the next pull
            // retries it before mirroring.
            pendingPush = true
            SafeLog.w("AddonSync", "Add-on state not pushed yet (server list unavailable): ${it.message}")
            return
        }
        val state = repository.localStateFor(remote.map { it.manifestUrl })
        val push = syncRepo.pushAddons(profileId, state)
        if (push.isSuccess) {
            pendingPush = false
            SafeLog.d("AddonSync", "Pushed state of ${state.size} add-ons: ${state.joinToString { "${it.name}=${if (it.enabled) "on" else "off"}#${it.installOrder}" }}")
        }
        push.onFailure { SafeLog.w("AddonSync", "Add-on state push failed: ${it.message}") }
    }

    /**
     * Cool-down-gated re-pull (network/foreground); waits up to 15 s for a session
     * shortly after launch.
     */
    internal fun resync(reason: String) {
        scope.launch {
            // Nothing re-pulls before the session collector has seen a sign-in, so early network
            // or foreground events at launch are dropped.
            if (!authed.value) return@launch
            // The timeout covers a session that is restored shortly after launch; no session after
            // 15 s abandons this trigger only.
            withTimeoutOrNull(15_000L) { authRepo.sessionFlow.first { it != null } } ?: run {
                SafeLog.w("AddonSync", "Re-pull ($reason) skipped: no session after 15s")
                return@launch
            }
            // No active profile means nothing to pull; the trigger is dropped without retry.
            val profileId = appPreferences.activeProfileId.first() ?: return@launch
            pull(profileId, reason, force = false)
        }
    }

    private companion object {
        /**
         * Anything recent enough skips the re-pull AND the queued-push drain, so a
         * burst of network/foreground events can't hammer the backend.
         */
        const val REPULL_COOLDOWN_MS = 30_000L
    }

    /** Idempotent: registers the cold-start listeners exactly once per process. */
    fun start() {
        // compareAndSet lets only the first caller register; later and concurrent calls return
        // without adding listeners.
        if (!started.compareAndSet(false, true)) return

        scope.launch {
            // Null sessions are filtered out, so signing out never emits and authed never returns
            // to false here.
            authRepo.sessionFlow
                .filter { it != null }
                .map { true }
                .combine(appPreferences.activeProfileId) { signedIn, profileId -> signedIn to profileId }
                .distinctUntilChanged()
                .collect { (signedIn, profileId) ->
                    authed.value = signedIn
                    // Forced, so a sign-in or profile change always pulls regardless of the
                    // cool-down.
                    profileId?.let { pull(it, "session", force = true) }
                }
        }
        // Mirror on/off toggles and reorders to the server (debounced coalesces rapid edits).
        scope.launch {
            // Reads the active profile at push time, so an edit made just before a profile switch
            // is pushed to the new profile.
            repository.userEdits.debounce(1_000L).collect { appPreferences.activeProfileId.first()?.let { pushLocalState(it) } }
        }
        // Re-pull when the app process comes to the foreground.
        scope.launch(Dispatchers.Main) {
            // addObserver must run on the main thread, hence the Main dispatcher.
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) resync("foreground")
            })
        }
        // Re-pull as soon as connectivity returns.
        scope.launch {
            // Seeded with the current state, so being online at start does not trigger a re-pull;
            // only an offline-to-online change does.
            var wasOnline: Boolean? = networkMonitor.isOnline.value
            networkMonitor.isOnline.collect { online ->
                if (online && wasOnline != true) resync("network")
                wasOnline = online
            }
        }
    }
}

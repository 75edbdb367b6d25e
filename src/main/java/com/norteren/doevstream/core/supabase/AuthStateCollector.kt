package com.norteren.doevstream.core.supabase

import com.norteren.doevstream.core.network.SafeLog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import io.github.jan.supabase.auth.status.SessionStatus

internal class AuthStateCollector(
    private val wasAuthed: Ref.BooleanRef,
    private val scope: CoroutineScope,
    private val repository: SyncQueueRepository,
) : FlowCollector<SessionStatus> {
    override suspend fun emit(value: SessionStatus) {
        val authed = value is SessionStatus.Authenticated
        when {
            // Only the false-to-true transition drains the queue; repeated authed emissions do
            // nothing.
            authed && !wasAuthed.element -> {
                scope.launch { repository.drainQueue() }
            }
            // Signing out discards all queued work rather than keeping it for the next user.
            wasAuthed.element && value is SessionStatus.NotAuthenticated -> {
                repository.clearAll()
                SafeLog.w("SyncQueue", "cleared on sign-out")
            }
        }
        // Updated after the checks so each emission compares against the previous one; a refresh
        // failure keeps the session, so it leaves the flag as it was.
        if (value !is SessionStatus.RefreshFailure) wasAuthed.element = authed
    }
}

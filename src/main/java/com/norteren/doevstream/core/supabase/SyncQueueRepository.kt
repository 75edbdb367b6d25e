package com.norteren.doevstream.core.supabase

import com.norteren.doevstream.core.database.dao.PendingSyncOpDao
import com.norteren.doevstream.core.database.entity.PendingSyncOpEntity
import com.norteren.doevstream.core.network.SafeLog
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

val syncJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

fun Throwable.isDuplicateKeyError(): Boolean {
    val msg = message ?: return false
    // Matched case-insensitively against the message text; a null message counts as no match.
    return msg.contains("duplicate key value violates unique constraint", ignoreCase = true)
}

fun Throwable.isNetworkOrTransient(): Boolean {
    if (this is IOException) return true
    if (cause is IOException) return true
    // Any exception whose class name contains "Timeout" counts as transient.
    if (javaClass.simpleName.contains("Timeout", ignoreCase = true)) return true
    val msg = message.orEmpty()
    // Substring match, so any message containing these digits anywhere, such as "1500", also
    // matches.
    return msg.contains("500", ignoreCase = false)
            || msg.contains("502", ignoreCase = false)
            || msg.contains("503", ignoreCase = false)
            || msg.contains("504", ignoreCase = false)
            || msg.contains("529", ignoreCase = false)
}

/**
 * Offline write queue over the pending_sync_ops table: repositories enqueue writes that failed for
 * network reasons, and the queue replays them when the device comes back online or a user signs
 * in. Signing out discards the queue.
 */
class SyncQueueRepository(
    private val dao: PendingSyncOpDao,
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // One drain at a time; an online change and a sign-in can ask for one together.
    private val drainLock = Mutex()

    /**
     * [payload] is the row as JSON (empty for a delete); [hint] is the row key as JSON, which a
     * delete matches on.
     */
    suspend fun enqueue(action: String, table: String, payload: String, hint: String? = null) {
        dao.insert(PendingSyncOpEntity(opType = action, tableName = table, payloadJson = payload, rowKeyJson = hint))
        SafeLog.d(TAG, "queued $action on $table")
    }

    /** Starts replaying on every offline-to-online change and every sign-in, and clearing on sign-out. */
    fun start(isOnline: StateFlow<Boolean>) {
        scope.launch { watchOnline(scope, isOnline) }
        scope.launch {
            val wasAuthed = Ref.BooleanRef()
            SyncQueueFilteredFlow(authRepo.sessionFlow).collect(AuthStateCollector(wasAuthed, scope, this@SyncQueueRepository))
        }
    }

    /**
     * Replays the due operations in order. An operation that succeeds, or fails for good, leaves
     * the queue; a transient failure stays with a longer wait and ends this pass.
     */
    suspend fun drainQueue() = drainLock.withLock {
        val userId = authRepo.getCurrentUserId() ?: return@withLock
        val now = System.currentTimeMillis()
        dao.deleteStale(now - MAX_AGE_MS)
        for (op in dao.pending(now, BATCH)) {
            val error = runCatching { replay(op, userId) }.exceptionOrNull()
            when {
                error == null -> dao.delete(op.id)
                // The row went in on an earlier try whose answer was lost.
                op.opType == "insert" && error.isDuplicateKeyError() -> dao.delete(op.id)
                error.isNetworkOrTransient() && op.attempts + 1 < MAX_ATTEMPTS -> {
                    val attempts = op.attempts + 1
                    val wait = (BASE_BACKOFF_MS shl (attempts - 1).coerceAtMost(10)).coerceAtMost(MAX_BACKOFF_MS)
                    dao.updateRetry(op.id, attempts, error.message, System.currentTimeMillis() + wait)
                    SafeLog.w(TAG, "${op.opType} on ${op.tableName} failed (attempt $attempts), retry later: ${error.message}")
                    return@withLock
                }
                else -> {
                    dao.delete(op.id)
                    SafeLog.e(TAG, "${op.opType} on ${op.tableName} dropped: ${error.message}")
                }
            }
        }
    }

    suspend fun clearAll() = dao.clearAll()

    private suspend fun replay(op: PendingSyncOpEntity, userId: String) {
        val table = supabase.from(op.tableName)
        when (op.opType) {
            "insert" -> table.insert(row(op.payloadJson))
            "upsert" ->
                if (op.tableName == "watch_progress") {
                    supabase.upsertWatchProgress(syncJson.decodeFromString(RemoteWatchProgress.serializer(), op.payloadJson))
                } else {
                    table.upsert(row(op.payloadJson)) { onConflict = CONFLICT_KEYS[op.tableName] }
                }
            "update" -> {
                val row = row(op.payloadJson)
                table.update(row) { filter { eq("id", row.getValue("id").jsonPrimitive.content) } }
            }
            "delete" -> {
                val key = row(op.rowKeyJson ?: error("delete without a row key"))
                table.delete {
                    filter {
                        // Queued deletes carry no user; they only ever touch the signed-in user's rows.
                        eq("user_id", userId)
                        // A null key column was not part of the original delete either.
                        key.forEach { (column, value) -> if (value !is JsonNull) eq(column, value.jsonPrimitive.content) }
                    }
                }
            }
            else -> error("unknown op ${op.opType}")
        }
    }

    private fun row(json: String): JsonObject = syncJson.parseToJsonElement(json).jsonObject

    private companion object {
        const val TAG = "SyncQueue"
        const val BATCH = 50
        const val MAX_ATTEMPTS = 8
        const val BASE_BACKOFF_MS = 5_000L
        const val MAX_BACKOFF_MS = 30 * 60_000L
        const val MAX_AGE_MS = 7 * 24 * 60 * 60_000L

        /** The unique key each table's direct upsert resolves conflicts on. */
        val CONFLICT_KEYS = mapOf(
            "user_addons" to "profile_id,manifest_url",
            "my_list" to "profile_id,content_id",
            "user_settings" to "profile_id",
            "trakt_links" to "profile_id",
            "devices" to "user_id,device_id",
        )
    }
}
